/*
 * Forwards an opened event, with the owning tracker's package name, to the tracker's download
 * listener and skips it if none is set. The listener is read only when run executes.
 */
package com.eldedor.android.mediation.impl.zgplatform;

final class OpenedCallbackRunnable implements Runnable {
    final AppStateTracker owner;

    @Override
    public final void run() {
        AppStateTracker.DownloadListener downloadListener = this.owner.getDownloadListener();
        if (downloadListener != null) {
            downloadListener.onOpened(AppStateTracker.getPackageName(this.owner));
        }
    }

    OpenedCallbackRunnable(AppStateTracker appStateTracker) {
        this.owner = appStateTracker;
    }
}

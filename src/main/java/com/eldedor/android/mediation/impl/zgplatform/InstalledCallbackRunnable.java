/*
 * Forwards an installed event, with the owning tracker's package name, to the tracker's download
 * listener and skips it if none is set. The listener is read only when run executes.
 */
package com.eldedor.android.mediation.impl.zgplatform;

final class InstalledCallbackRunnable implements Runnable {
    final AppStateTracker owner;

    @Override
    public final void run() {
        AppStateTracker.DownloadListener downloadListener = this.owner.getDownloadListener();
        if (downloadListener != null) {
            downloadListener.onInstalled(AppStateTracker.getPackageName(this.owner));
        }
    }

    InstalledCallbackRunnable(AppStateTracker appStateTracker) {
        this.owner = appStateTracker;
    }
}

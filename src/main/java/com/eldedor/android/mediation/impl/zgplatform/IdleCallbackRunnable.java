/*
 * Forwards an idle event, with the owning tracker's package name, to the tracker's download
 * listener and does nothing if no listener is set. The listener is read when run executes, not
 * when the runnable is created.
 */
package com.eldedor.android.mediation.impl.zgplatform;

final class IdleCallbackRunnable implements Runnable {
    final AppStateTracker owner;

    @Override
    public final void run() {
        AppStateTracker.DownloadListener downloadListener = this.owner.getDownloadListener();
        if (downloadListener != null) {
            downloadListener.onIdle(AppStateTracker.getPackageName(this.owner));
        }
    }

    IdleCallbackRunnable(AppStateTracker appStateTracker) {
        this.owner = appStateTracker;
    }
}

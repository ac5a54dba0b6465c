/*
 * Calls AppStateTracker.refreshState on its owner when run, so a refresh can be passed to anything
 * that accepts a Runnable.
 */
package com.eldedor.android.mediation.impl.zgplatform;

final class RefreshStateRunnable implements Runnable {
    final AppStateTracker owner;

    @Override
    public final void run() {
        AppStateTracker.refreshState(this.owner);
    }

    RefreshStateRunnable(AppStateTracker appStateTracker) {
        this.owner = appStateTracker;
    }
}

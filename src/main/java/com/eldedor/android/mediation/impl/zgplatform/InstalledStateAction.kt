/*
 * A no-argument action that sets the tracker to INSTALLED before calling notifyInstalled, so the
 * notification runs with the new state already in place.
 */
package com.eldedor.android.mediation.impl.zgplatform

internal class InstalledStateAction(private val tracker: AppStateTracker) : () -> Unit {
    override fun invoke() {
        // 切换到已安装状态
        tracker.installState = AppStateTracker.InstallState.INSTALLED
        tracker.notifyInstalled()
    }

}

/*
 * Drives an AppStateTracker from activity lifecycle callbacks, using only resume and pause; the
 * other callbacks are empty. On resume it may refresh the install state, then marks the tracker
 * RESUMED and refreshes it. On pause it reports an app open when the state was OPEN, then marks it
 * PAUSED.
 */
package com.eldedor.android.mediation.impl.zgplatform

import android.app.Activity
import android.app.Application
import android.os.Bundle

class ActivityStateListener internal constructor(private val tracker: AppStateTracker) : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
        if (!tracker.checkAction(tracker.pendingAction())) {
            //如果之前打开App已经确认过状态，处理过。直接跳过。
            tracker.refreshInstallState()
        }
        //切换到前台状态。
        tracker.installState = AppStateTracker.InstallState.RESUMED
        tracker.refresh()
    }

    override fun onActivityPaused(activity: Activity) {
        // This check has to run before the state is overwritten with PAUSED below, or onAppOpened
        // could never fire.
        if (tracker.installState == AppStateTracker.InstallState.OPEN) {
            //如果之前已经处于待打开状态，直接监测到了打开事件。
            tracker.onAppOpened()
        }
        //切换为暂停状态
        tracker.installState = AppStateTracker.InstallState.PAUSED
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

}

// Stand-in for the maker's user-behaviour tracer hook: reports each activity's shown time to TracerWrapper.
package com.daltedex.dialer.base.ubt;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;

import java.util.WeakHashMap;

public class TracerLifeCycleDecorator implements Application.ActivityLifecycleCallbacks {
    private final WeakHashMap<Activity, Long> mResumedAt = new WeakHashMap<>();

    @Override
    public void onActivityResumed(Activity activity) {
        mResumedAt.put(activity, SystemClock.elapsedRealtime());
        TracerWrapper.tracePage(activity.getClass().getName(), "enter", -1);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Long resumedAt = mResumedAt.remove(activity);
        long shown = resumedAt == null ? -1 : SystemClock.elapsedRealtime() - resumedAt;
        TracerWrapper.tracePage(activity.getClass().getName(), "leave", shown);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}

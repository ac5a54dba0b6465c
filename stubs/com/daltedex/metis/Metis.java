// Stand-in for the maker's launch monitor Metis: measures the time from init to the first start-up activity shown.
package com.daltedex.metis;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

public final class Metis {
    private static final Metis INSTANCE = new Metis();

    private Metis() {
    }

    public static Metis getInstance() {
        return INSTANCE;
    }

    /** Reports "metis_launch" once, when the activity named startupActivity first resumes. */
    public void init(Application application, final String startupActivity, final AbsMetisAssist assist) {
        final long initAt = SystemClock.elapsedRealtime();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            private boolean mReported;

            @Override
            public void onActivityResumed(Activity activity) {
                if (mReported || !activity.getClass().getName().equals(startupActivity)) {
                    return;
                }
                mReported = true;
                Map<String, Object> values = new HashMap<>();
                values.put("activity", startupActivity);
                values.put("cost", SystemClock.elapsedRealtime() - initAt);
                assist.onStatisticRecord("metis_launch", "launch", values);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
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
        });
    }
}

/*
 * Keeps weak references to destroyed activities. Each time a new activity is created, it drops the
 * collected ones and logs the rest by class name.
 */
package com.daltedex.smartdialer.performance;

import android.app.Activity;

import com.daltedex.base.tplog.TLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Logs, as each activity is created, the destroyed activities that the collector has not freed yet.
 */
public class MemoryMonitor {
    private static final String TAG = "MemoryMonitor";
    private static final MemoryMonitor sInst = new MemoryMonitor();
    /**
     * Weak references keep this list from holding destroyed activities in memory itself.
     */
    private final List<WeakReference<Activity>> mDestroyed = new ArrayList<>();

    public static MemoryMonitor getInst() {
        return sInst;
    }

    /**
     * Each pass removes the entries already collected. A leaked activity is logged again on every
     * later creation until the collector frees it.
     */
    public synchronized void onActivityCreated(Activity activity) {
        for (Iterator<WeakReference<Activity>> it = mDestroyed.iterator(); it.hasNext(); ) {
            Activity old = it.next().get();
            if (old == null) {
                it.remove();
            } else {
                TLog.i(TAG, "destroyed activity not collected yet: " + old.getClass().getName());
            }
        }
    }

    public synchronized void onActivityDestroyed(Activity activity) {
        // The activity is only recorded here. The first check for it happens at the next activity
        // creation.
        mDestroyed.add(new WeakReference<>(activity));
    }
}

package com.daltedex.module_idiomhero.utils;

import android.os.SystemClock;

/**
 * Guard against double taps: a tap within {@link #MIN_CLICK_INTERVAL_MS} of the last accepted one
 * is reported as a fast double click and should be ignored by the caller.
 */
public class FastClickUtils {

    private static final long MIN_CLICK_INTERVAL_MS = 500L;

    private static volatile FastClickUtils sInstance;

    private long mLastClickTime = Long.MIN_VALUE / 2;

    private FastClickUtils() {
    }

    public static FastClickUtils getInstance() {
        if (sInstance == null) {
            synchronized (FastClickUtils.class) {
                if (sInstance == null) {
                    sInstance = new FastClickUtils();
                }
            }
        }
        return sInstance;
    }

    /**
     * True when the previous accepted tap was less than 500 ms ago; such a tap does not reset the clock.
     */
    public synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - mLastClickTime < MIN_CLICK_INTERVAL_MS) {
            return true;
        }
        mLastClickTime = now;
        return false;
    }
}

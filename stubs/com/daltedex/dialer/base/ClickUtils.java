// Stand-in for the maker's base library ClickUtils: drops a tap that follows the previous one too closely.
package com.daltedex.dialer.base;

import android.os.SystemClock;

public final class ClickUtils {
    private static final long MIN_CLICK_INTERVAL_MS = 500L;
    private static long sLastClickTime = Long.MIN_VALUE / 2;

    private ClickUtils() {
    }

    /** True when the previous accepted tap was less than 500 ms ago; such a tap is not counted. */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - sLastClickTime < MIN_CLICK_INTERVAL_MS) {
            return true;
        }
        sLastClickTime = now;
        return false;
    }
}

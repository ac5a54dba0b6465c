// Stand-in for the maker's base library AppUtils: the app's label and a double-tap guard.
package com.daltedex.dialer.base;

import android.content.Context;
import android.os.SystemClock;

import com.daltedex.dialer.base.baseutil.BaseUtil;

public final class AppUtils {
    private static long sLastClickTime = Long.MIN_VALUE / 2;

    private AppUtils() {
    }

    public static String getApplicationName() {
        Context context = BaseUtil.getAppContext();
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    /**
     * True when the previous accepted tap was less than intervalMillis ago; such a tap is not
     * counted. ClickUtils shares this clock.
     */
    public static synchronized boolean isFastClick(long intervalMillis) {
        long now = SystemClock.elapsedRealtime();
        if (now - sLastClickTime < intervalMillis) {
            return true;
        }
        sLastClickTime = now;
        return false;
    }
}

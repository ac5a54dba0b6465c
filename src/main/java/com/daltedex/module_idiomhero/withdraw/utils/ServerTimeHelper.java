/*
 * Keeps a clock driven by the server. setServerTime stores the server time in ms together with the
 * monotonic elapsedRealtime at that moment, and getServerTime adds the time elapsed since then, so
 * changes to the device wall clock do not shift it.
 */
package com.daltedex.module_idiomhero.withdraw.utils;

import android.os.SystemClock;

public class ServerTimeHelper {

    private static long sServerTime;

    private static long sRecordTime;

    public static void setServerTime(int seconds) {
        sServerTime = ((long) seconds) * 1000;
        sRecordTime = SystemClock.elapsedRealtime();
    }

    /**
     * Before any setServerTime this falls back to the device wall clock.
     */
    public static long getServerTime() {
        if (sRecordTime == 0) {
            return System.currentTimeMillis();
        }
        return sServerTime + (SystemClock.elapsedRealtime() - sRecordTime);
    }
}

package com.daltedex.smartdialer.performance;

import com.daltedex.base.tplog.TLog;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Start-up timing marks of this launch. Each mark is logged with the time since the previous one.
 */
public class PerformanceMonitor {
    private static final String TAG = "PerformanceMonitor";
    private static final String LAUNCH_ID = UUID.randomUUID().toString();
    private static final Map<String, Long> sTimestamps = new LinkedHashMap<>();
    private static long sPageEnterTimestamp;

    public static synchronized void clearPageEnterTimestamp() {
        sPageEnterTimestamp = 0;
    }

    public static synchronized void recordTimestamp(String name, long timestamp) {
        long last = sTimestamps.isEmpty() ? timestamp : sPageEnterTimestamp;
        sTimestamps.put(name, timestamp);
        sPageEnterTimestamp = timestamp;
        TLog.i(TAG, "launch=[%s] %s at %d (+%d ms)", LAUNCH_ID, name, timestamp, timestamp - last);
    }

    public static String getLaunchId() {
        return LAUNCH_ID;
    }

    public static void onAppForeground() {
        TLog.i(TAG, "launch=[%s] foreground", LAUNCH_ID);
    }

    public static synchronized void onAppBackground() {
        TLog.i(TAG, "launch=[%s] background, marks=%s", LAUNCH_ID, sTimestamps);
    }
}

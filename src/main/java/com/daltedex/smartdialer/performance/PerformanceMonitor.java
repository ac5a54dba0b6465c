/*
 * Keeps named timing marks in one insertion-ordered map shared by the process and guarded by the
 * class lock, and tags each log line with a random id made once per process so one launch's lines
 * can be grouped. recordTimestamp stores and logs a mark, onAppBackground logs all stored marks in
 * arrival order, and clearPageEnterTimestamp empties them.
 */
package com.daltedex.smartdialer.performance;

import com.daltedex.base.tplog.TLog;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Start-up timing marks of this launch, logged as they come and together when the app goes to
 * the background.
 */
public class PerformanceMonitor {
    private static final String TAG = "PerformanceMonitor";
    private static final String LAUNCH_ID = UUID.randomUUID().toString();
    private static final Map<String, Long> sTimestamps = new LinkedHashMap<>();

    public static synchronized void clearPageEnterTimestamp() {
        sTimestamps.clear();
    }

    public static synchronized void recordTimestamp(String name, long timestamp) {
        // A repeated name overwrites the value but keeps the mark's first position in the map.
        sTimestamps.put(name, timestamp);
        TLog.i(TAG, "launch=[%s] %s at %d", LAUNCH_ID, name, timestamp);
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

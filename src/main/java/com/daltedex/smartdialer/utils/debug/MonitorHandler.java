package com.daltedex.smartdialer.utils.debug;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;

import com.daltedex.base.tplog.TLog;

/**
 * Watches the main thread: once started, each message that keeps it busy longer than
 * BLOCK_THRESHOLD_MS is logged.
 */
public class MonitorHandler {
    private static final String TAG = "MonitorHandler";
    private static final long BLOCK_THRESHOLD_MS = 1000L;
    private static final MonitorHandler sInst = new MonitorHandler();
    private Application mApplication;
    private boolean mStarted;
    private long mDispatchStart;

    public static MonitorHandler getInst() {
        return sInst;
    }

    public synchronized void initialize(Application application) {
        mApplication = application;
    }

    /**
     * Starts watching once initialize has run; later calls do nothing.
     */
    public synchronized void checkStart() {
        if (mApplication == null || mStarted) {
            return;
        }
        mStarted = true;
        // Replaces any printer already set on the main looper.
        Looper.getMainLooper().setMessageLogging(line -> {
            // The looper prints a ">>>>>" line before and a "<<<<<" line after each message; the
            // time between them is that message's run time.
            if (line.startsWith(">>>>>")) {
                mDispatchStart = SystemClock.uptimeMillis();
            } else if (line.startsWith("<<<<<")) {
                long cost = SystemClock.uptimeMillis() - mDispatchStart;
                // e.g. a message that runs 1500 ms is logged; one of exactly 1000 ms is not.
                if (cost > BLOCK_THRESHOLD_MS) {
                    TLog.w(TAG, "main thread blocked %d ms", cost);
                }
            }
        });
    }
}

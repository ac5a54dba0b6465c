/*
 * Installs itself as the process-wide handler for uncaught exceptions and keeps the handler it
 * replaced. Foreground callbacks set a flag that is included in each crash log line. When a crash
 * comes in, it logs the crash, asks `TCrash` to save the stack, then chains to the replaced
 * handler.
 */
package com.daltedex.smartdialer.appkit;

import android.app.Application;

import com.daltedex.base.tplog.TLog;
import com.daltedex.smartdialer.utils.debug.TCrash;

/**
 * Catches uncaught exceptions: the crash is logged with whether the app was in the foreground,
 * saved by TCrash to external storage, then handed to the previous handler.
 */
public class CrashReportManager implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashReportManager";
    private static final CrashReportManager sInst = new CrashReportManager();
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private volatile boolean mForeground;

    public static CrashReportManager getInst() {
        return sInst;
    }

    public synchronized void initialize(Application application) {
        // Installing twice would make this object its own previous handler, so each crash would
        // recurse endlessly.
        if (mDefaultHandler != null || Thread.getDefaultUncaughtExceptionHandler() == this) {
            return;
        }
        // The old handler must be read before it is replaced, or it would be lost.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public void onAppForeground() {
        mForeground = true;
    }

    public void onAppBackground() {
        mForeground = false;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // One timestamp is taken, before logging and saving, and is passed to `TCrash`.
        long now = System.currentTimeMillis();
        TLog.e(TAG, "crash in " + (mForeground ? "foreground" : "background") + ": " + throwable);
        // A failure while saving is caught, so the crash still reaches the previous handler.
        try {
            TCrash.saveCrashStackToSD(thread, throwable, now);
        } catch (Throwable t) {
            TLog.e(TAG, "saving the crash failed: " + t);
        }
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, throwable);
        }
    }
}

package com.daltedex.smartdialer.utils.debug;

import android.os.AsyncTask;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * An AsyncTask that runs on the app's own pool instead of the system's single serial executor.
 */
public abstract class TAsyncTask extends AsyncTask<Object, Object, Object> {
    private static Executor sExecutor;

    /**
     * Called on the main thread at start, so AsyncTask binds its result handler to the main looper.
     */
    public static synchronized void init() {
        if (sExecutor == null) {
            // An unbounded cached pool, so tasks start at once and run in parallel with no fixed
            // order.
            sExecutor = Executors.newCachedThreadPool();
        }
    }

    public final void execute() {
        // Calls init itself, so tasks still run if init was skipped at start.
        init();
        executeOnExecutor(sExecutor);
    }
}

// Stand-in for the maker's base library UiThreadExecutor: posts Runnables to the main looper.
package com.daltedex.dialer.base.baseutil.thread;

import android.os.Handler;
import android.os.Looper;

public final class UiThreadExecutor {
    private static Handler sHandler;

    private UiThreadExecutor() {
    }

    private static synchronized Handler handler() {
        // Made again if the main looper was replaced (a new test sandbox).
        if (sHandler == null || sHandler.getLooper() != Looper.getMainLooper()) {
            sHandler = new Handler(Looper.getMainLooper());
        }
        return sHandler;
    }

    public static void execute(Runnable runnable) {
        handler().post(runnable);
    }

    public static void execute(Runnable runnable, long delayMillis) {
        handler().postDelayed(runnable, delayMillis);
    }

    public static void removeCallbacks(Runnable runnable) {
        handler().removeCallbacks(runnable);
    }
}

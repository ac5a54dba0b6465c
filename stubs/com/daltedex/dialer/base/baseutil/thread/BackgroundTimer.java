// Stand-in for the maker's base library BackgroundTimer: one shared daemon java.util.Timer for repeating background tasks.
package com.daltedex.dialer.base.baseutil.thread;

import java.util.Timer;
import java.util.TimerTask;

public final class BackgroundTimer {
    private static final Timer TIMER = new Timer("bg-timer", true);

    private BackgroundTimer() {
    }

    /** Runs task after delay ms, then every period ms (fixed delay). */
    public static void schedule(TimerTask task, long delay, long period) {
        TIMER.schedule(task, delay, period);
    }
}

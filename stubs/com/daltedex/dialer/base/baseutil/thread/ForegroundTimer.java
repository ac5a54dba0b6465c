// Stand-in for the maker's base library ForegroundTimer: one shared daemon java.util.Timer for repeating foreground (screen) tasks.
package com.daltedex.dialer.base.baseutil.thread;

import java.util.Timer;
import java.util.TimerTask;

public final class ForegroundTimer {
    private static final Timer TIMER = new Timer("fg-timer", true);

    private ForegroundTimer() {
    }

    /** Runs task on the timer thread after delay ms, then every period ms (fixed delay). */
    public static void schedule(TimerTask task, long delay, long period) {
        TIMER.schedule(task, delay, period);
    }
}

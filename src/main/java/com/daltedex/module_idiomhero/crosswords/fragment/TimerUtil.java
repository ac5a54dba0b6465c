/*
 * Counts down whole seconds on ForegroundTimer with a TimerTask that runs at once and then every
 * 1000 ms. Each run decrements mTotalSeconds, posts the value to the listener on the UI thread and
 * cancels itself when it reaches zero. Pause and release drop the task, so a later doTimeStart
 * builds a fresh one that resumes from the remaining seconds.
 */
package com.daltedex.module_idiomhero.crosswords.fragment;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.thread.ForegroundTimer;
import com.daltedex.dialer.base.baseutil.thread.UiThreadExecutor;
import com.daltedex.module_idiomhero.crosswords.listener.ITaskTimeListener;

import java.util.TimerTask;

public class TimerUtil {

    private static final String TAG = "TimerUtil";
    private int mTotalSeconds;
    private GameTimerTask mTimerTask;
    private ITaskTimeListener mTaskTimeListener;

    public TimerUtil(ITaskTimeListener l, int seconds) {
        mTotalSeconds = seconds;
        mTaskTimeListener = l;
    }

    public void doTimeStart() {
        TLog.i(TAG, "doTimeStart !!!");
        if (mTimerTask == null) {
            mTimerTask = new GameTimerTask();
        }
        // A count of zero or less schedules nothing, so the listener receives no tick at all.
        if (mTotalSeconds > 0) {
            TLog.i(TAG, "Start !!!" + mTotalSeconds);
            ForegroundTimer.schedule(mTimerTask, 0, 1000);
        }
    }

    private void cancelTimerTask() {
        TLog.i(TAG, "cancelTimerTask " + this);
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    public void doTimePause() {
        // The cancelled task is not reused; clearing the field makes the next doTimeStart create a
        // new task.
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    /**
     * Changes take effect on the next tick, because each run reads mTotalSeconds afresh.
     */
    public void increaseTime(int addTime) {
        mTotalSeconds += addTime;
    }

    public void resetTime(int baseTime) {
        mTotalSeconds = baseTime;
    }

    public boolean isTaskFinish() {
        return mTotalSeconds <= 0;
    }

    /**
     * Queued UI updates check the listener again, so any still pending when release runs deliver
     * nothing.
     */
    public void release() {
        doTimePause();
        mTaskTimeListener = null;
    }

    private class GameTimerTask extends TimerTask {
        @Override
        public void run() {
            // The decrement comes first: with 11 seconds the first report is 10 and the eleventh
            // run reports 0.
            mTotalSeconds--;
            if (mTaskTimeListener != null) {
                UiThreadExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // mTotalSeconds is read when this runnable runs on the UI thread, not when
                        // it was posted.
                        if (mTaskTimeListener != null) {
                            mTaskTimeListener.onTimeChanged(mTotalSeconds);
                        }
                    }
                });
            }
            if (mTotalSeconds <= 0) {
                cancelTimerTask();
            }
        }
    }
}

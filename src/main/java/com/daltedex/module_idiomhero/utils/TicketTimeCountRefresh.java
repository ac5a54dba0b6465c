package com.daltedex.module_idiomhero.utils;

import android.os.CountDownTimer;

import java.util.Locale;

/**
 * Countdown to the next HP point that reports the time left as "mm:ss" each interval.
 */
public class TicketTimeCountRefresh extends CountDownTimer {

    public interface TicketTimerCallBack {
        /**
         * @param time the time left as "mm:ss", e.g. "04:59"
         */
        void onTick(String time);

        void onFinish();
    }

    private TicketTimerCallBack mCallBack;

    public TicketTimeCountRefresh(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public void setOnTicketCallBack(TicketTimerCallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (mCallBack != null) {
            mCallBack.onTick(format(millisUntilFinished));
        }
    }

    @Override
    public void onFinish() {
        if (mCallBack != null) {
            mCallBack.onFinish();
        }
    }

    /**
     * Whole minutes and seconds, rounded up to the next second, e.g. 299400 ms gives "05:00".
     */
    static String format(long millis) {
        long seconds = (millis + 999) / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}

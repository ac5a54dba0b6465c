package com.daltedex.module_idiomhero.utils;

import android.os.CountDownTimer;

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

    /**
     * Runs once per interval. Without a callback the tick is simply dropped.
     */
    @Override
    public void onTick(long millisUntilFinished) {
        if (mCallBack != null) {
            mCallBack.onTick(DateUtil.parseCountdown(millisUntilFinished, false));
        }
    }

    @Override
    public void onFinish() {
        if (mCallBack != null) {
            mCallBack.onFinish();
        }
    }
}

package com.daltedex.module_idiomhero.utils;

import com.daltedex.module_idiomhero.crosswords.model.UserHpModel;

/**
 * The one HP refill countdown shown in the HP bar. It counts down to the next HP point from the
 * last HP answer of the server (recover_ts, cur_ts and the recovery period hp_recover_time, in
 * seconds); starting it again replaces the running countdown.
 */
public class TicketTimeCountManager {
    /**
     * Recovery period in seconds when the server sends none.
     */
    private static final long DEFAULT_RECOVER_SECONDS = 300;

    public interface TicketTimerCallBack extends TicketTimeCountRefresh.TicketTimerCallBack {
    }

    private static final TicketTimeCountManager sInstance = new TicketTimeCountManager();

    private UserHpModel mUserHpModel;
    private TicketTimerCallBack mCallBack;
    private TicketTimeCountRefresh mTimer;

    private TicketTimeCountManager() {
    }

    public static TicketTimeCountManager getInstance() {
        return sInstance;
    }

    public void setUserHpModelInfo(UserHpModel userHpModel) {
        mUserHpModel = userHpModel;
    }

    /**
     * The callback is looked up on every tick, so clearing it stops the updates at once.
     */
    public void setOnTicketCallBack(TicketTimerCallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * Whether the countdown reports to this callback.
     */
    public boolean isCallBack(TicketTimerCallBack callBack) {
        return mCallBack == callBack;
    }

    /**
     * Starts the countdown to the next HP point; does nothing without an HP model or when HP is
     * full.
     */
    public void startCountTime() {
        // Any running countdown is cancelled first, so even a call that returns early leaves none
        // running.
        stopCurrentTimer();
        UserHpModel model = mUserHpModel;
        if (model == null || model.cur_hp >= model.default_hp) {
            return;
        }
        long period = model.hp_recover_time > 0 ? model.hp_recover_time : DEFAULT_RECOVER_SECONDS;
        // Time left in the current recovery cycle; a remainder of 0 means a full cycle.
        long surplus = (model.recover_ts - model.cur_ts) % period;
        if (surplus <= 0) {
            surplus = period;
        }
        // Ticks once a second over surplus seconds.
        mTimer = new TicketTimeCountRefresh(surplus * 1000, 1000);
        mTimer.setOnTicketCallBack(new TicketTimeCountRefresh.TicketTimerCallBack() {
            @Override
            public void onTick(String time) {
                if (mCallBack != null) {
                    mCallBack.onTick(time);
                }
            }

            @Override
            public void onFinish() {
                // Cleared before the callback runs. If onFinish starts a new countdown, this line
                // would otherwise erase the new timer.
                mTimer = null;
                if (mCallBack != null) {
                    mCallBack.onFinish();
                }
            }
        });
        mTimer.start();
    }

    public void stopCurrentTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }
}

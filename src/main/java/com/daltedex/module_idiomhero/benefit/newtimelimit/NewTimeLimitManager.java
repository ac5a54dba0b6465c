/*
 * Keeps the state of a limited-time reward period in preferences. That state is the activation
 * time, the last server timestamp and a count of prizes taken. Server time comes from a network
 * query whose result is delivered on the main thread. Each stored timestamp is paired with the
 * monotonic clock, so getServerTime can move it forward without trusting the device clock. The
 * countdown measures 15 days from activation against that derived server time. The reward and
 * double lookups check fixed level tables unless the period reports itself over.
 */
package com.daltedex.module_idiomhero.benefit.newtimelimit;

import android.os.SystemClock;
import android.support.annotation.UiThread;

import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_idiomhero.benefit.BenefitService;
import com.daltedex.module_idiomhero.crosswords.net.BaseResponse;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class NewTimeLimitManager {

    /**
     * Returned by getNextRewardLevel in place of a level number once the period is over.
     */
    public static final int TIME_OVER_LEVEL = -1;
    /**
     * Equals the number of entries in REWARD_LEVEL, which is 42.
     */
    public static final int REWARD_COUNT = 42;
    public static final int[] REWARD_LEVEL = {1,2,3,4,5,6,7,8,9,10,
            11,12,13,14,15,16,17,18,19,20,
            25,30,35,40,45,50,75,80,85,90,
            100,110,120,130,150,170,200,230,260,290,
            320,350};
    public static final int[] REWARD_DOUBLE_LEVEL = {7,14,25,80,150,350};
    /**
     * 15 days in milliseconds is 1,296,000,000. That stays below the int maximum, so the int
     * multiplication is exact before it widens to long.
     */
    private static final long INTERVAL = 15 * 24 * 3600 * 1000;
    private static final String KEY_ACTIVATE_TIME = "key_new_time_limit_activate_time";
    private static final String KEY_CUR_SERVER_TIME = "key_new_time_limit_cur_server_time";
    private static final String KEY_CUR_GOT_PRIZE = "key_cur_got_prize";
    private static NewTimeLimitManager sInst;

    /**
     * Holds the SystemClock.elapsedRealtime reading taken when a server timestamp was last stored.
     * It starts at zero in each new process.
     */
    private long mLastUpdateServerTime;

    private NewTimeLimitManager() {
    }

    public static NewTimeLimitManager getInst() {
        if (sInst == null) {
            synchronized (NewTimeLimitManager.class) {
                if (sInst == null) {
                    sInst = new NewTimeLimitManager();
                }
            }
        }
        return sInst;
    }

    /**
     * The count persists across launches because it lives in preferences, and it starts from 0.
     */
    public void addPrizeCount() {
        int key = PrefUtil.getKeyInt(KEY_CUR_GOT_PRIZE, 0);
        PrefUtil.setKey(KEY_CUR_GOT_PRIZE, key + 1);
    }

    public int getCurPrizeCount() {
        return PrefUtil.getKeyInt(KEY_CUR_GOT_PRIZE, 0);
    }

    /**
     * A linear scan over the 42 entries. Any level not listed, including zero or a negative value,
     * returns false.
     */
    public boolean isRewardLevel(int level) {
        if (sInst.isTimeOver()) {
            return false;
        }
        for (int i = 0; i < REWARD_LEVEL.length; i++) {
            if (REWARD_LEVEL[i] == level) {
                return true;
            }
        }
        return false;
    }

    public boolean isDoubleRewardLevel(int level) {
        if (sInst.isTimeOver()) {
            return false;
        }
        for (int i = 0; i < REWARD_DOUBLE_LEVEL.length; i++) {
            if (REWARD_DOUBLE_LEVEL[i] == level) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns 1 for any argument while the period is running.
     */
    public int getNextRewardLevel(int level) {
        if (sInst.isTimeOver()) {
            return TIME_OVER_LEVEL;
        }
        return 1;
    }

    /**
     * For example, with activation at server time T and the current server time at T plus 1 day,
     * this gives 14 days, or 1,209,600 seconds. The result turns negative once the 15 days have
     * passed.
     */
    public int getTimeCountDownInSec() {
        long start = PrefEssentialUtil.getKeyLong(KEY_ACTIVATE_TIME, 0L);
        long interval = start + INTERVAL - getServerTime();
        return (int) (interval / 1000);
    }

    /**
     * Returns the last stored server timestamp plus the time elapsed since it was stored, measured
     * on the monotonic clock so device clock changes don't shift it. Until a timestamp is stored
     * in this process, it falls back to the device wall clock.
     */
    public long getServerTime() {
        long time = PrefEssentialUtil.getKeyLong(KEY_CUR_SERVER_TIME, 0L);
        // mLastUpdateServerTime is zero until updateCurrentTime runs in this process. The stored
        // timestamp alone cannot be advanced, so the wall clock is used instead.
        if (time == 0 || mLastUpdateServerTime == 0) {
            return System.currentTimeMillis();
        }

        long elapsed = SystemClock.elapsedRealtime();
        // For example, a stored time of 1,000,000 ms, a previous elapsed reading of 5,000 and a
        // current one of 8,000 give 1,003,000.
        long curServerTime = time + elapsed - mLastUpdateServerTime;
        return curServerTime;
    }

    /**
     * Always reports the period as still running.
     */
    public boolean isTimeOver() {
        return false;
    }

    /**
     * 激活时间设置
     */
    public void onActivate() {
        // Once an activation time is stored, no network query is made.
        if (PrefEssentialUtil.getKeyLong(KEY_ACTIVATE_TIME, 0l) != 0) {
            return;
        }

        updateServerTimeImpl(new TimeCallback() {
            @Override
            public void onTime(int time) {
                setActivateTimeIfNeed(time);
            }
        });
    }

    @UiThread
    public void updateServerTime(Runnable runnable) {
        updateServerTimeImpl(new TimeCallback() {
            @Override
            public void onTime(int time) {
                updateCurrentTime(time);
                if (runnable != null) {
                    runnable.run();
                }
            }
        });
    }

    @UiThread
    public void updateCurrentTime(int time) {
        // The first server time received also sets the activation time, so the countdown has a
        // starting point even if onActivate never completed.
        if (!hasActivateTime()) {
            setActivateTimeIfNeed(time);
        }
        // The server gives seconds. Multiplying by 1000L does the work in long, because a seconds
        // value near 1.7 billion times 1000 would overflow an int.
        long tmp = time * 1000L;
        PrefEssentialUtil.setKey(KEY_CUR_SERVER_TIME, tmp);
        // This must be recorded together with the stored timestamp, because getServerTime measures
        // elapsed time from this reading.
        mLastUpdateServerTime = SystemClock.elapsedRealtime();
    }

    private boolean hasActivateTime() {
        return PrefEssentialUtil.getKeyLong(KEY_ACTIVATE_TIME, 0L) > 0;
    }

    /**
     * Writes only when no activation time exists, so the first value is kept however often this is
     * called.
     */
    private void setActivateTimeIfNeed(int time) {
        long tmp = time * 1000L;
        if (PrefEssentialUtil.getKeyLong(KEY_ACTIVATE_TIME, 0L) == 0) {
            PrefEssentialUtil.setKey(KEY_ACTIVATE_TIME, tmp);
        }
    }

    private void updateServerTimeImpl(final TimeCallback callback) {
        NetHandler.createService(BenefitService.class)
                .queryServerTime()
                .subscribeOn(BackgroundExecutor.network())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        callback.onTime(baseResponse.timestamp);
                    }
                });
    }

    interface TimeCallback {
        void onTime(int time);
    }
}

/*
 * Variant of the ad-view task in which every second view earns a reward, up to three a day, at the
 * 2nd, 4th and 6th views. It uses the same key prefix and date format as the base class, so both
 * classes read and write the same per-day count. query turns that count into a pair of numbers for
 * the listener, and the other overrides apply the every-two-views rule.
 */
package com.daltedex.module_idiomhero.benefit;

import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.module_idiomhero.benefit.newtimelimit.NewTimeLimitManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 每看2次视频可领取一次奖励，每天最多领取3次。
 */
public class TaskWatchAdPresenterV2 extends TaskWatchAdBasePresenter {
    private static final String DATE_FORMAT = "yyyy-MM-dd";
    private static final String KEY_WATCH_AD_COUNT_PRE = "key_benefit_task_watch_ad_count_";

    private TaskWatchAdDataCalback mListener;

    public TaskWatchAdPresenterV2(TaskWatchAdDataCalback listener) {
        mListener = listener;
    }

    @Override
    public void query() {
        int watchCount = getCount();
        int watch = 0, reward = 0;
        // For counts 0 to 5, watch is count / 2 and reward is count % 2; for example, 5 gives 2
        // and 1. Counts of 6 or more are fixed at watch 3 and reward 2, and negative counts give 0
        // and 0.
        if (watchCount <= 0) {
            watch = 0;
        } else if (watchCount == 1) {
            watch = 0;
            reward = 1;
        } else if (watchCount == 2) {
            watch = 1;
            reward = 0;
        } else if (watchCount == 3) {
            watch = 1;
            reward = 1;
        } else if (watchCount == 4) {
            watch = 2;
            reward = 0;
        } else if (watchCount == 5) {
            watch = 2;
            reward = 1;
        } else {
            watch = 3;
            reward = 2;
        }
        // Without a listener, query has no effect, since nothing is stored.
        if (mListener != null) {
            mListener.onResult(watch, reward);
        }
    }

    @Override
    public void addCount() {
        int count = getCount() + 1;
        PrefEssentialUtil.setKey(getKey(), count);
    }

    @Override
    public int getNextCount() {
        return getCount() + 1;
    }

    @Override
    public boolean canNextReward() {
        int nextCount = getCount() + 1;
        // For example, a count of 3 gives next 4 and true; from a count of 6 onward, no further
        // view earns a reward.
        return nextCount == 2 || nextCount == 4 || nextCount == 6;
    }

    @Override
    public int getCount() {
        return PrefEssentialUtil.getKeyInt(getKey(), 0);
    }

    @Override
    public int getNextViewCount(){
        // Views left until the next even count. For example, a count of 3 gives 2 - 1 = 1, and a
        // count of 0 or 4 gives 2.
        return 2 - getCount() % 2;
    }

    /**
     * This copy is private, so these overrides use it while the base class's methods keep using
     * their own getKey. Both build the same key string.
     */
    private String getKey() {
        Calendar ca = Calendar.getInstance();
        ca.setTimeInMillis(NewTimeLimitManager.getInst().getServerTime());
        Date date = ca.getTime();
        SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);
        String dateStr = dateFormat.format(date);
        return KEY_WATCH_AD_COUNT_PRE + dateStr;
    }
}

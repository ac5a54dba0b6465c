/*
 * Counts ad views per day in preferences and decides which next view earns a reward. The count
 * lives under a key built from the server-time date, so each new date starts again from 0. In this
 * base class the 3rd, 6th and 9th views of the day earn rewards, query does nothing, and
 * subclasses supply their own rules by overriding.
 */
package com.daltedex.module_idiomhero.benefit;

import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.module_idiomhero.benefit.newtimelimit.NewTimeLimitManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TaskWatchAdBasePresenter {
    private static final String DATE_FORMAT = "yyyy-MM-dd";
    private static final String KEY_WATCH_AD_COUNT_PRE = "key_benefit_task_watch_ad_count_";

    public void query() {

    }

    /**
     * Reads the count and writes count + 1 under today's key; the first view after the date
     * changes stores 1.
     */
    public void addCount() {
        int count = getCount() + 1;
        PrefEssentialUtil.setKey(getKey(), count);
    }

    public int getNextCount() {
        return getCount() + 1;
    }

    /**
     * For example, a count of 2 gives next 3 and true, and a count of 9 gives next 10 and false,
     * so there are at most three rewards a day.
     */
    public boolean canNextReward() {
        int nextCount = getCount() + 1;
        return nextCount == 3 || nextCount == 6 || nextCount == 9;
    }

    public int getCount() {
        return PrefEssentialUtil.getKeyInt(getKey(), 0);
    }

    public int getNextViewCount(){
        // Views still needed to reach the next multiple of 3. For example, a count of 4 gives 3 -
        // 1 = 2, and a count of 0 or 3 gives 3.
        return 3 - getCount() % 3;
    }

    /**
     * The date comes from NewTimeLimitManager's server time, formatted in the device's default
     * zone. This class never removes keys for earlier days.
     */
    private String getKey() {
        Calendar ca = Calendar.getInstance();
        ca.setTimeInMillis(NewTimeLimitManager.getInst().getServerTime());
        Date date = ca.getTime();
        SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);
        String dateStr = dateFormat.format(date);
        return KEY_WATCH_AD_COUNT_PRE + dateStr;
    }

    public interface TaskWatchAdDataCalback {
        void onFailed(String errMsg);

        void onResult(int watchCount, int rewardCount);
    }
}

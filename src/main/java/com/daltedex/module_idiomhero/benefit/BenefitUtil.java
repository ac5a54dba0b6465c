/*
 * Helpers for the benefit center. One logs a reward event to StatRecorder under the benefit-center
 * path, and the other compares two millisecond timestamps by calendar day, using the device's
 * default time zone.
 */
package com.daltedex.module_idiomhero.benefit;

import android.text.TextUtils;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_idiomhero.benefit.model.BenefitRewardPrize;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BenefitUtil {
    private static final String DATE_FORMAT = "yyyy-MM-dd";

    public static void recordReward(List<BenefitRewardPrize> list, String source) {
        recordReward(list, source, -1);
    }

    /**
     * Needs a non-empty list, because list.get(0) throws on an empty one. Only the first two prize
     * titles are logged. A level of 0 or less, such as the -1 passed by the two-argument overload,
     * leaves the level key out.
     */
    public static void recordReward(List<BenefitRewardPrize> list, String source, int level) {
        Map<String, Object> param = new HashMap<>();
        param.put("event", "reward_prize");
        param.put("prize_title", list.get(0).title);
        if (list.size() > 1) {
            param.put("prize_title_2", list.get(1).title);
        }
        if (level > 0) {
            param.put("level", level);
        }
        param.put("source", source);
        StatRecorder.record("path_benefit_center", param);
    }

    /**
     * Compares formatted yyyy-MM-dd strings rather than elapsed time. So 23:59 and 00:01 on the
     * next day count as different days, while 00:01 and 23:59 on the same day count as the same.
     */
    public static boolean isSameDay(long t1, long t2) {
        return TextUtils.equals(getDate(t1), getDate(t2));
    }

    public static String getDate(long t) {
        Calendar ca = Calendar.getInstance();
        ca.setTimeInMillis(t);
        Date date = ca.getTime();
        // A new formatter is built on each call, so none is shared between threads, since
        // SimpleDateFormat instances are not thread-safe.
        SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);
        String dateStr = dateFormat.format(date);
        return dateStr;
    }
}

/*
 * Static helpers that put an "event_type" entry into an attribute map and pass the map to
 * StatRecorder.record under a path. The outer recordEvent accepts a null map. recordDialogEnvent
 * adds "event_source_str" and always records under PATH_POP. The nested Sleep class declares its
 * own recordEvent, which shadows the outer one inside Sleep. So every Sleep helper also attaches
 * today's lottery flags, the prize and draw counts from PrefUtil, and a random event id.
 */
package com.daltedex.module_idiomhero.dailytask;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_idiomhero.utils.DateUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class GameStatRecorder {

    public static final String PATH_POP = "path_pop";

    /**
     * Writes into the caller's map, so a map the caller passes in comes back with "event_type"
     * set.
     */
    public static void recordEvent(String path, String eventType, Map<String, Object> attrs) {
        if (attrs == null) {
            attrs = new HashMap<>();
        }
        attrs.put("event_type", eventType);
        StatRecorder.record(path, attrs);
    }

    /**
     * Takes a raw Map and substitutes an empty one for null, as recordEvent does.
     */
    public static void recordDialogEnvent(String eventType, String eventSource, Map attr) {
        if (attr == null) {
            attr = new HashMap();
        }
        attr.put("event_source_str", eventSource);
        recordEvent(PATH_POP, eventType, attr);
    }

    public static class Sleep {
        private static final String PATH_SLEEP = "path_drink_eat_sleep";
        private static final String EVENT_TYPE_SLEEP_PAGE_SHOW = "sleep_page_show";
        private static final String EVENT_TYPE_STARTSLEEP_BUTTON_CLICK = "startsleep_button_click";
        private static final String EVENT_TYPE_WAKEUP_BUTTON_CLICK = "wakeup_button_click";
        private static final String EVENT_TYPE_AUTO_WAKEUP_BUTTON_CLICK = "auto_wakeup_button_click";
        private static final String EVENT_TYPE_SLEEPCOIN_SUCCESS_DIALOG_SHOW = "sleepcoin_success_dialog_show";
        private static final String EVENT_TYPE_SLEEPCOIN_DOUBLE_BUTTON_CLICK = "sleepcoin_double_button_click";
        private static final String EVENT_TYPE_SLEEPCOIN_CLOSE_BUTTON_CLICK = "sleepcoin_close_button_click";

        public static void showSleepPage() {
            // Calls Sleep.recordEvent, not the outer one, because the nested class's own method
            // shadows it.
            recordEvent(PATH_SLEEP, EVENT_TYPE_SLEEP_PAGE_SHOW, new HashMap<String, Object>());
        }

        public static void clickStartBtn() {
            recordEvent(PATH_SLEEP, EVENT_TYPE_STARTSLEEP_BUTTON_CLICK, new HashMap<String, Object>());
        }

        public static void clickWakeupBtn() {
            recordEvent(PATH_SLEEP, EVENT_TYPE_WAKEUP_BUTTON_CLICK, new HashMap<String, Object>());
        }

        public static void autoClickWakeupBtn() {
            recordEvent(PATH_SLEEP, EVENT_TYPE_AUTO_WAKEUP_BUTTON_CLICK, new HashMap<String, Object>());
        }

        public static void showSleepCoinSuccessDialog() {
            recordEvent(PATH_SLEEP, EVENT_TYPE_SLEEPCOIN_SUCCESS_DIALOG_SHOW, new HashMap<String, Object>());

        }

        public static void clickDoubleSleepCoinSuccessDialog() {
            recordEvent(PATH_SLEEP, EVENT_TYPE_SLEEPCOIN_DOUBLE_BUTTON_CLICK, new HashMap<String, Object>());
        }

        public static void closeSleepCoinSuccessDialog() {
            recordEvent(PATH_SLEEP, EVENT_TYPE_SLEEPCOIN_CLOSE_BUTTON_CLICK, new HashMap<String, Object>());
        }

        public static final String DAILY_LOTTERY_ACTION = "DAILY_LOTTERY_ACTION";//点过抽奖
        public static final String DAILY_WIN_ACTION = "DAILY_win_ACTION"; //只要中过奖
        public static final String MOBILE_PRIZE_COUNT = "mobile_prize_count";//中过手机大奖的次数
        public static final String MIBAND_PRIZE_COUNT = "miband_prize_count";    //中过手环大奖的次数
        public static final String LOTTERY_DRAW_COUNT = "lottery_draw_count";   //抽奖总次数

        /**
         * Unlike the outer version this one has no null check, so attrs must be non-null. Every
         * caller in Sleep passes a fresh HashMap.
         */
        public static void recordEvent(String path, String eventType, Map<String, Object> attrs) {
            attrs.put("event_type", eventType);
            // The pref key is today's date from DateUtil.today(), an underscore and the action
            // name. A flag written on one day is therefore not seen on the next.
            attrs.put("has_lottery_today", PrefUtil.containsKey(String.format("%s_%s", DateUtil.today(), DAILY_LOTTERY_ACTION)));
            attrs.put("has_win_today", PrefUtil.containsKey(String.format("%s_%s", DateUtil.today(), DAILY_WIN_ACTION)));
            // The prize counts are read as floats and the draw count as an int, each defaulting to
            // 0 when unset.
            attrs.put("mobile_prize_count", PrefUtil.getKeyFloat(MOBILE_PRIZE_COUNT, 0));
            attrs.put("miband_prize_count", PrefUtil.getKeyFloat(MIBAND_PRIZE_COUNT, 0));
            attrs.put("lottery_draw_count", PrefUtil.getKeyInt(LOTTERY_DRAW_COUNT, 0));
            // A new random UUID per call, so each recorded event carries a distinct event_id.
            attrs.put("event_id", UUID.randomUUID().toString());
            StatRecorder.record(path, attrs);
        }
    }
}

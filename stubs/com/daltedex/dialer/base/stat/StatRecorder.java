// Stand-in for the maker's base library StatRecorder: event records for the usage-stat library, handed to the app's own StatRecorder, which does the same work.
package com.daltedex.dialer.base.stat;

import com.daltedex.usage.AbsUsageAssist;
import com.daltedex.usage.UsageRecorder;

import java.util.HashMap;
import java.util.Map;

public final class StatRecorder {

    private StatRecorder() {
    }

    /**
     * The app passes StatConst.USAGE_TYPE and its Google-channel flag, the same ones the app's
     * StatRecorder applies itself (on the Google channel nothing is recorded).
     */
    public static void initialize(String usageType, AbsUsageAssist assist, boolean disabled) {
        UsageRecorder.initialize(assist);
    }

    public static void recordEvent(String path, String event) {
        com.daltedex.smartdialer.usage.StatRecorder.recordEvent(path, event);
    }

    public static void record(String path, String key, Object value) {
        com.daltedex.smartdialer.usage.StatRecorder.record(path, key, value);
    }

    /** The caller's map is copied, so the added timestamp does not change it. */
    public static void record(String path, Map<String, ?> values) {
        com.daltedex.smartdialer.usage.StatRecorder.record(path, new HashMap<String, Object>(values));
    }
}

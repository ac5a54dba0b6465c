// Stand-in for the maker's base library StatRecorder: event records for the usage-stat library under one usage type.
package com.daltedex.dialer.base.stat;

import com.daltedex.usage.AbsUsageAssist;
import com.daltedex.usage.UsageRecorder;

import java.util.HashMap;
import java.util.Map;

public final class StatRecorder {
    private static volatile String sUsageType = "usage";
    private static volatile boolean sDisabled;

    private StatRecorder() {
    }

    /** On the Google channel (disabled=true) nothing is recorded. */
    public static void initialize(String usageType, AbsUsageAssist assist, boolean disabled) {
        sUsageType = usageType;
        sDisabled = disabled;
        UsageRecorder.initialize(assist);
    }

    public static void recordEvent(String path, String event) {
        record(path, "event", event);
    }

    public static void record(String path, String key, Object value) {
        Map<String, Object> values = new HashMap<>();
        values.put(key, value);
        record(path, values);
    }

    public static void record(String path, Map<String, ?> values) {
        if (sDisabled) {
            return;
        }
        Map<String, Object> data = values == null ? new HashMap<>() : new HashMap<String, Object>(values);
        data.put("timestamp", System.currentTimeMillis());
        UsageRecorder.record(sUsageType, path, data);
    }
}

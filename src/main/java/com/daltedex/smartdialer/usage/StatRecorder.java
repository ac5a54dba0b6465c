/*
 * Static helpers that wrap event data in maps and pass them to UsageRecorder, which is initialised
 * once in the static block. Most paths go through record(type, values), which stamps a timestamp
 * and records under StatConst.USAGE_TYPE. When sIsGoogleChannel is true, that method and the other
 * gated methods return without recording. recordCustomEvent builds a name, value and attributes
 * map, records it under "path_custom_event" and requests an immediate send.
 */
package com.daltedex.smartdialer.usage;

import com.daltedex.base.tplog.TLog;
import com.daltedex.smartdialer.utils.ChannelCodeUtils;
import com.daltedex.usage.UsageRecorder;

import java.util.HashMap;
import java.util.Map;

public class StatRecorder {
    private static final String TAG = StatRecorder.class.getSimpleName();
    private static final String EVENT = "event";
    /**
     * Read once at class load; record, recordAD, recordWithType and realTimeSend return early when
     * it is true.
     */
    private static boolean sIsGoogleChannel;

    static {
        // Runs on first use of any method, so UsageRecorder is initialised before the first record
        // call.
        UsageRecorder.initialize(new UsageAssist());
        sIsGoogleChannel = ChannelCodeUtils.isGoogleChannel();
    }

    public static void record(String path, String key, Object val) {
        Map<String, Object> dat = new HashMap<>();
        dat.put(key, val);
        record(path, dat);
    }

    /**
     * The first call nests dat as the value of commitType under StatConst.USAGE_ACTIVE_TYPE. The
     * second passes the flat map straight to UsageRecorder without the sIsGoogleChannel check.
     */
    public static void recordActive(String commitType, String eventName, Object val) {
        Map<String, Object> dat = new HashMap<>();
        dat.put(eventName, val);
        dat.put("timestamp", System.currentTimeMillis());
        record(StatConst.USAGE_ACTIVE_TYPE, commitType, dat);
        UsageRecorder.record("usage_eden", commitType, dat);
    }



    /**
     * The value is stored under the fixed key "event", for example {event: val, timestamp}.
     */
    public static void recordEvent(String path, String val) {
        Map<String, Object> dat = new HashMap<>();
        dat.put(EVENT, val);
        record(path, dat);
    }

    public static void record(String type, Map<String, Object> values) {
        if (sIsGoogleChannel) {
            return;
        }
        // Writes into the caller's map, replacing any existing "timestamp" entry.
        values.put("timestamp", System.currentTimeMillis());
        UsageRecorder.record(StatConst.USAGE_TYPE, type, values);
    }

    public static void recordAD(String type, Map<String, Object> values) {
        if (sIsGoogleChannel) {
            return;
        }
        values.put("timestamp", System.currentTimeMillis());
        UsageRecorder.record("dialer_news_ad", type, values);
    }

    public static void recordWithType(String type, String action, Map<String, Object> values) {
        if (sIsGoogleChannel) {
            return;
        }
        values.put("timestamp", System.currentTimeMillis());
        UsageRecorder.record(type, action, values);
    }

    public static void realTimeSend() {
        if (sIsGoogleChannel) {
            return;
        }
        // Skipped when sIsGoogleChannel is true; otherwise passes true to UsageRecorder.send.
        UsageRecorder.send(true);
    }

    /**
     * The argument roles swap: commitType becomes the key and eventName becomes the record type.
     * For example, recordData("a", "b", 5) records {a: 5, timestamp} under type "b".
     */
    public static void recordData(String commitType, String eventName, Object val) {
        Map<String, Object> dat = new HashMap<>();
        dat.put(commitType, val);
        record(eventName, dat);
    }

    public static void recordData(String commitType, String eventName) {
        Map<String, Object> dat = new HashMap<>();
        // The value is the current time in milliseconds, so the map holds two timestamps under
        // different keys.
        dat.put(commitType, System.currentTimeMillis());
        record(eventName, dat);
    }

    public static void recordInvitePage(int invitePage) {
        Map<String, Object> dat = new HashMap<>();
        dat.put("invite_page_from", invitePage);
        record("path_invite_page", dat);
    }

    public static void recordRateData(String eventName){
        Map<String,Object> dat = new HashMap<>();
        // The event name is used as the key with a constant value of 1, recorded under
        // "path_rate_new".
        dat.put(eventName,1);
        record("path_rate_new", dat);
    }

    /**
     * 自定义事件上报
     *
     * @param eventName  事件名（string 类型）
     */
    public static void recordCustomEvent(String eventName) {
        recordCustomEvent(eventName, null, null);
    }

    /**
     * 自定义事件上报
     *
     * @param eventName  事件名（string 类型）
     * @param eventValue 事件数值（number 类型）
     */
    public static void recordCustomEvent(String eventName, Number eventValue) {
        recordCustomEvent(eventName, eventValue, null);
    }

    /**
     * 自定义事件上报
     *
     * @param eventName  事件名（string 类型）
     * @param attributes 附加属性
     */
    public static void recordCustomEvent(String eventName, Map<String, Object> attributes) {
        recordCustomEvent(eventName, null, attributes);
    }

    /**
     * 自定义事件上报
     *
     * @param eventName  事件名（string 类型）
     * @param eventValue 事件数值（number 类型）
     * @param attributes 附加属性
     */
    public static void recordCustomEvent(String eventName, Number eventValue, Map<String, Object> attributes) {
        // Null and whitespace-only names are dropped with a warning, and other names are trimmed,
        // so " click " is recorded as "click".
        if (eventName == null) {
            eventName = "";
        }
        eventName = eventName.trim();
        if (eventName.isEmpty()) {
            TLog.w(TAG, "ignored empty event name");
            return;
        }

        TLog.d(TAG, "packing event data: " + eventName);

        Map<String, Object> values = new HashMap<>();
        values.put("event_name", eventName);
        if (eventValue != null) {
            values.put("event_value", eventValue);
        }
        if (attributes != null) {
            // Removes the reserved keys from the caller's own map, so attributes cannot override
            // the name or value; an unmodifiable map throws UnsupportedOperationException here.
            attributes.remove("event_name");
            attributes.remove("event_value");
            values.putAll(attributes);
        }

        TLog.d(TAG, "sending event data: (" + eventName + ", " + eventValue + ", " + attributes + ")");

        record("path_custom_event", values);
        // The send is requested after every recorded custom event; both steps are skipped when
        // sIsGoogleChannel is true.
        realTimeSend();
    }
}

// Stand-in for the maker's usage-stat library: queues usage records and hands them to the host's assist on send.
package com.daltedex.usage;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

public final class UsageRecorder {
    private static final int MAX_PENDING = 500;
    private static final ArrayDeque<Object[]> PENDING = new ArrayDeque<>();
    private static volatile AbsUsageAssist sAssist;

    private UsageRecorder() {
    }

    public static void initialize(AbsUsageAssist assist) {
        sAssist = assist;
    }

    /** Queues a record; the oldest is dropped once MAX_PENDING wait. */
    public static void record(String type, String path, Map<String, Object> values) {
        Map<String, Object> copy = new HashMap<>(values);
        synchronized (PENDING) {
            if (PENDING.size() >= MAX_PENDING) {
                PENDING.poll();
            }
            PENDING.add(new Object[]{type, path, copy});
        }
    }

    /** Hands every queued record to the assist (realtime or not, all are sent now). */
    @SuppressWarnings("unchecked")
    public static void send(boolean realtime) {
        AbsUsageAssist assist = sAssist;
        if (assist == null) {
            return;
        }
        while (true) {
            Object[] record;
            synchronized (PENDING) {
                record = PENDING.poll();
            }
            if (record == null) {
                return;
            }
            assist.upload((String) record[0], (String) record[1], (Map<String, Object>) record[2]);
        }
    }
}

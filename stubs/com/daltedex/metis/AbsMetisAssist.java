// Stand-in for the maker's launch monitor (Metis) assist: the host turns Metis events into usage records.
package com.daltedex.metis;

import java.util.Map;

public abstract class AbsMetisAssist {
    public abstract void onStatisticRecord(String eventName, String eventId, Map<String, Object> values);
}

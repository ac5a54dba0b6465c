// Stand-in for the maker's usage-stat library's assist type: the host's UsageAssist extends it and says where records go.
package com.daltedex.usage;

import android.util.Log;

import java.util.Map;

public abstract class AbsUsageAssist {
    /** Delivers one batch of records; this default writes them to the log. */
    public void upload(String type, String path, Map<String, Object> values) {
        Log.i("UsageRecorder", type + "/" + path + " " + values);
    }
}

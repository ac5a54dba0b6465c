// Stand-in for the maker's user-behaviour tracer: writes page visits of this process to the log.
package com.daltedex.dialer.base.ubt;

import android.content.Context;
import android.util.Log;

public final class TracerWrapper {
    private static final String TAG = "Tracer";
    private static volatile String sProcess;

    private TracerWrapper() {
    }

    public static void init(Context context, String processTag) {
        sProcess = processTag;
    }

    /** Ignored until init has named the process. */
    static void tracePage(String page, String event, long durationMillis) {
        if (sProcess == null) {
            return;
        }
        Log.i(TAG, "[" + sProcess + "] " + page + " " + event + (durationMillis >= 0 ? " " + durationMillis + "ms" : ""));
    }
}

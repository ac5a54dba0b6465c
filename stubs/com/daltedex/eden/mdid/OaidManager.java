// Stand-in for the maker's OAID helper (wraps the MSA device-id SDK, absent here): reports that no OAID is available.
package com.daltedex.eden.mdid;

import android.content.Context;
import android.util.Log;

public final class OaidManager {
    private static final String TAG = "OaidManager";
    private static Context sContext;

    private OaidManager() {
    }

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    /** No device-id SDK is present, so the request ends with an empty OAID. */
    public static void requestOaid(Context context, boolean force) {
        if (sContext == null) {
            init(context);
        }
        Log.i(TAG, "OAID unavailable: no device-id provider (force=" + force + ")");
    }
}

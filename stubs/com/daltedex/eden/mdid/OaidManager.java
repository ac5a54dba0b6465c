// Stand-in for the maker's OAID helper (wraps the MSA device-id SDK, absent here): reports that no OAID is available.
package com.daltedex.eden.mdid;

import android.content.Context;
import android.util.Log;

public final class OaidManager {
    private static final String TAG = "OaidManager";

    private OaidManager() {
    }

    /** No device-id SDK to set up. */
    public static void init(Context context) {
    }

    /** No device-id SDK is present, so the request ends with an empty OAID. */
    public static void requestOaid(Context context, boolean force) {
        Log.i(TAG, "OAID unavailable: no device-id provider (force=" + force + ")");
    }
}

// Stand-in for the maker's A/B experiment client Ezalter: no experiment server is reachable, so it logs what the app reports and every param keeps its default.
package com.daltedex.ezalter;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;

public final class EzalterClient {
    private static final String TAG = "EzalterClient";
    private static final EzalterClient INSTANCE = new EzalterClient();

    public enum ActivateRegion {
        CN
    }

    public enum ActivateType {
        NEW, UPGRADE
    }

    private EzalterClient() {
    }

    public static EzalterClient getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, String appName, String identifier, String extra,
                           ArrayList<String> divIds) {
        Log.i(TAG, "initialized app=" + appName + " id=" + identifier + " divs=" + divIds);
    }

    public void triggerTokenUpdate(String token, ActivateRegion region, ActivateType type) {
        Log.i(TAG, "token updated region=" + region + " type=" + type);
    }

    /** Records that the user reached these experiment divs (logged as exposures). */
    public void triggerDiv(ArrayList<String> divIds) {
        Log.i(TAG, "triggered divs=" + divIds);
    }

    /** No div has an assignment: every param keeps its default. */
    public String getParamValue(String key, String defaultValue) {
        return defaultValue;
    }
}

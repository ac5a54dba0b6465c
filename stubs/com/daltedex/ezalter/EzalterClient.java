// Stand-in for the maker's A/B experiment client Ezalter: keeps the app's identity, experiment divs and activation token.
package com.daltedex.ezalter;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class EzalterClient {
    private static final String TAG = "EzalterClient";
    private static final EzalterClient INSTANCE = new EzalterClient();

    public enum ActivateRegion {
        CN
    }

    public enum ActivateType {
        NEW, UPGRADE
    }

    private String mAppName;
    private String mIdentifier;
    private final List<String> mDivIds = new ArrayList<>();
    private String mToken;
    private ActivateType mActivateType;

    private EzalterClient() {
    }

    public static EzalterClient getInstance() {
        return INSTANCE;
    }

    public synchronized void initialize(Context context, String appName, String identifier, String extra,
                                        ArrayList<String> divIds) {
        mAppName = appName;
        mIdentifier = identifier;
        mDivIds.clear();
        if (divIds != null) {
            mDivIds.addAll(divIds);
        }
        Log.i(TAG, "initialized app=" + appName + " id=" + identifier + " divs=" + mDivIds);
    }

    /** Binds the experiments to the signed-in account; a repeat with the same token changes nothing. */
    public synchronized void triggerTokenUpdate(String token, ActivateRegion region, ActivateType type) {
        if (token == null || token.equals(mToken)) {
            return;
        }
        mToken = token;
        mActivateType = type;
        Log.i(TAG, "token updated region=" + region + " type=" + type + " app=" + mAppName);
    }

    /** Records that the user reached these experiment divs (logged as exposures). */
    public synchronized void triggerDiv(ArrayList<String> divIds) {
        if (divIds == null || divIds.isEmpty()) {
            return;
        }
        Log.i(TAG, "triggered divs=" + divIds + (mDivIds.containsAll(divIds) ? "" : " (some not registered at init)")
                + " for " + mIdentifier + " type=" + mActivateType);
    }

    /** No experiment server is reachable here, so no div has an assignment: every param keeps its default. */
    public String getParamValue(String key, String defaultValue) {
        return defaultValue;
    }
}

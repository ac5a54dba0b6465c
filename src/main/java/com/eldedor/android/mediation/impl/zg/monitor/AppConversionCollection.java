package com.eldedor.android.mediation.impl.zg.monitor;

import android.util.Log;

/**
 * Collects the conversions of promoted apps (clicks, installs) for the mediation's reports. The
 * report server can't be had here, so each conversion goes to the log.
 */
public final class AppConversionCollection {
    private static final String TAG = "AppConversionCollection";
    /**
     * Created when the class loads, so getInstance needs no locking.
     */
    private static final AppConversionCollection INSTANCE = new AppConversionCollection();

    private AppConversionCollection() {
    }

    public static AppConversionCollection getInstance() {
        return INSTANCE;
    }

    /**
     * Only writes to the log. A null string shows as "null" in the message.
     */
    public void onAdClicked(int sspId, String source, int index, String placement, String extra, String reqId) {
        Log.i(TAG, "click ssp=" + sspId + " source=" + source + " index=" + index + " placement=" + placement
                + " extra=" + extra + " req=" + reqId);
    }

    /** The app of a record was installed without the zg install guide. */
    public void onAdInstalled(int sspId, String packageName, String placement, String reqId) {
        Log.i(TAG, "install ssp=" + sspId + " package=" + packageName + " placement=" + placement + " req=" + reqId);
    }

    /** The app was installed after the zg install guide, or has no record. */
    public void onAdZGGuideInstalled(int sspId, String packageName, String placement, String reqId) {
        Log.i(TAG, "guided install ssp=" + sspId + " package=" + packageName + " placement=" + placement + " req=" + reqId);
    }
}

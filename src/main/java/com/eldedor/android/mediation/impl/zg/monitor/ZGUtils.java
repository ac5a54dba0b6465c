package com.eldedor.android.mediation.impl.zg.monitor;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * Package checks for the app-tracking (zhuiguang) ads.
 */
public final class ZGUtils {

    private ZGUtils() {
    }

    /**
     * True when packageName is installed on the device; false for an empty name or a missing
     * context.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}

/*
 * Reads values from the application's manifest meta-data. getInfoFromManifest looks up the app's
 * own package info with GET_META_DATA and returns the raw value for a key, or null when the
 * package cannot be found. The getters wrap it, and the string ones pass the result through
 * String.valueOf, so a missing key comes back as the text "null" rather than null.
 */
package com.daltedex.smartdialer.commercial;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class ManifestMetaInfoUtil {

    /**
     * Casts the raw value to Integer and unboxes it, so a missing key throws NullPointerException
     * and a value stored as another type throws ClassCastException.
     */
    public static int getTuPrefix(Context context) {
        return (Integer) getInfoFromManifest(context, "com.matrix.tu_prefix");
    }

    public static Object getInfoFromManifest(Context context, String key) {
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                .getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // metaData holds the meta-data entries declared on the application element, and get
            // returns null for a key that is absent.
            return appInfo.metaData.get(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getAdGateVersion(Context context) {
        return String.valueOf(getInfoFromManifest(context, "ad_gate_version"));
    }

    public static String getAdGateAppName(Context context) {
        return String.valueOf(getInfoFromManifest(context, "ad_gate_app_name"));
    }

    public static String getStatPath(Context context) {
        return String.valueOf(getInfoFromManifest(context, "com.matrix.stat.path"));
    }

    public static String getStatUsageType(Context context) {
        return String.valueOf(getInfoFromManifest(context, "com.matrix.stat.usage_type"));
    }

    public static String getEdenActiveCode(Context context) {
        return String.valueOf(getInfoFromManifest(context, "EdenActiveCode"));
    }

    public static String getUpdatePackageName(Context context) {
        return String.valueOf(getInfoFromManifest(context, "UpdatePackageName"));
    }

    public static String getBuglyVersion(Context context) {
        return String.valueOf(getInfoFromManifest(context, "BUGLY_VERSION"));
    }

    public static String getPrivacyDate(Context context) {
        // Turns a hyphenated Y-M-D value into Y年M月D日: the first hyphen becomes 年, every later one
        // becomes 月, and 日 is appended, so a missing key yields "null日".
        return String.valueOf(getInfoFromManifest(context, "com.matrix.privacy.date")).replaceFirst("-", "年").replaceAll("-", "月") + "日";
    }
}

package com.daltedex.smartdialer.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class ChannelCodeUtils {
    private static final String META_CHANNEL = "CHANNEL_CODE";
    private static final String DEFAULT_CHANNEL = "000000";
    private static final String GOOGLE_CHANNEL_PREFIX = "google";
    private static String sChannelCode;

    /**
     * The channel the package was built for, from the manifest's CHANNEL_CODE meta-data.
     */
    public static synchronized String getChannelCode(Context context) {
        if (sChannelCode == null) {
            String channel = null;
            try {
                ApplicationInfo info = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                Bundle metaData = info.metaData;
                Object value = metaData == null ? null : metaData.get(META_CHANNEL);
                channel = value == null ? null : String.valueOf(value);
            } catch (PackageManager.NameNotFoundException e) {
                // falls back to the default channel
            }
            sChannelCode = channel == null ? DEFAULT_CHANNEL : channel;
        }
        return sChannelCode;
    }

    public static boolean isGoogleChannel() {
        Context context = com.daltedex.smartdialer.TPApplication.getAppContext();
        return context != null && getChannelCode(context).startsWith(GOOGLE_CHANNEL_PREFIX);
    }
}

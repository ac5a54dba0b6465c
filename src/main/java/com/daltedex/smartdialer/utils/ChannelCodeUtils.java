/*
 * Reads the build's channel code from the manifest and tests whether it is a Google channel.
 */
package com.daltedex.smartdialer.utils;

import android.content.Context;

import com.daltedex.smartdialer.commercial.ManifestMetaInfoUtil;

public class ChannelCodeUtils {
    private static final String GOOGLE_CHANNEL_PREFIX = "google";

    /**
     * The channel the package was built for, from the manifest's CHANNEL_CODE meta-data.
     */
    public static String getChannelCode(Context context) {
        // String.valueOf turns a missing value into the text "null" rather than null, so
        // startsWith below cannot throw on it.
        return String.valueOf(ManifestMetaInfoUtil.getInfoFromManifest(context, "CHANNEL_CODE"));
    }

    public static boolean isGoogleChannel() {
        Context context = com.daltedex.smartdialer.TPApplication.getAppContext();
        // Without an app context the answer is false; a code such as "google_play" matches by
        // prefix.
        return context != null && getChannelCode(context).startsWith(GOOGLE_CHANNEL_PREFIX);
    }
}

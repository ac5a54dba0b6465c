// Stand-in for the maker's base library SPUtil: string values of the ad library, kept through PrefUtil.
package com.daltedex.dialer.base.advertisement.util;

import android.content.Context;

import com.daltedex.dialer.base.pref.PrefUtil;

public final class SPUtil {

    private SPUtil() {
    }

    /** The stored value, or "" when none is stored. */
    public static String getString(Context context, String key) {
        return PrefUtil.getKeyString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        PrefUtil.setKey(key, value);
    }
}

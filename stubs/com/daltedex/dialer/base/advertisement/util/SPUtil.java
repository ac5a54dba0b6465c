// Stand-in for the maker's base library SPUtil: string values kept in the ad library's own SharedPreferences file.
package com.daltedex.dialer.base.advertisement.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class SPUtil {
    private static final String FILE = "advertisement_sp";

    private SPUtil() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /** The stored value, or "" when none is stored. */
    public static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }
}

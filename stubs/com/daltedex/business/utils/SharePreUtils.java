// Stand-in for the maker's business SDK SharePreUtils: the SDK's own SharedPreferences file.
package com.daltedex.business.utils;

import android.content.Context;
import android.content.SharedPreferences;

public final class SharePreUtils {
    private final SharedPreferences mPrefs;

    private SharePreUtils(Context context) {
        mPrefs = context.getApplicationContext().getSharedPreferences("bbase_sdk_pref", Context.MODE_PRIVATE);
    }

    /** Cheap: the system caches the preferences file, so no instance is kept here. */
    public static SharePreUtils getInstance(Context context) {
        return new SharePreUtils(context);
    }

    public void putBoolean(String key, boolean value) {
        mPrefs.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean def) {
        return mPrefs.getBoolean(key, def);
    }
}

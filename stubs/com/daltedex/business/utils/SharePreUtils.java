// Stand-in for the maker's business SDK SharePreUtils: the SDK's settings, kept through PrefUtil.
package com.daltedex.business.utils;

import android.content.Context;

import com.daltedex.dialer.base.pref.PrefUtil;

public final class SharePreUtils {
    private static final SharePreUtils INSTANCE = new SharePreUtils();

    private SharePreUtils() {
    }

    public static SharePreUtils getInstance(Context context) {
        return INSTANCE;
    }

    public void putBoolean(String key, boolean value) {
        PrefUtil.setKey(key, value);
    }

    public boolean getBoolean(String key, boolean def) {
        return PrefUtil.getKeyBoolean(key, def);
    }
}

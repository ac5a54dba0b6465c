// Stand-in for the maker's base library PrefUtil: the app's settings, kept in SharedPreferences of BaseUtil.getAppContext().
package com.daltedex.dialer.base.pref;

import com.daltedex.dialer.base.baseutil.BaseUtil;

public final class PrefUtil {
    private static final PrefStore STORE = new PrefStore("base_pref");

    private PrefUtil() {
    }

    public static boolean containsKey(String key) {
        return STORE.contains(key);
    }

    public static void deleteKey(String key) {
        STORE.delete(key);
    }

    public static boolean getKeyBoolean(String key, boolean def) {
        return STORE.getBoolean(key, def);
    }

    public static int getKeyInt(String key, int def) {
        return STORE.getInt(key, def);
    }

    public static long getKeyLong(String key, long def) {
        return STORE.getLong(key, def);
    }

    public static float getKeyFloat(String key, float def) {
        return STORE.getFloat(key, def);
    }

    public static String getKeyString(String key, String def) {
        return STORE.getString(key, def);
    }

    /** Like getKeyString, with the default taken from a string resource. */
    public static String getKeyStringRes(String key, int defResId) {
        return STORE.contains(key) ? STORE.getString(key, null) : BaseUtil.getAppContext().getString(defResId);
    }

    public static void setKey(String key, boolean value) {
        STORE.put(key, value);
    }

    public static void setKey(String key, int value) {
        STORE.put(key, value);
    }

    public static void setKey(String key, long value) {
        STORE.put(key, value);
    }

    public static void setKey(String key, String value) {
        STORE.put(key, value);
    }
}

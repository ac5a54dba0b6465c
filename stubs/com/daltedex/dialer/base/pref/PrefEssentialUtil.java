// Stand-in for the maker's base library PrefEssentialUtil: essential state (consent, app status), in its own SharedPreferences file.
package com.daltedex.dialer.base.pref;

public final class PrefEssentialUtil {
    private static final PrefStore STORE = new PrefStore("base_pref_essential");

    private PrefEssentialUtil() {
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

    public static String getKeyString(String key, String def) {
        return STORE.getString(key, def);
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

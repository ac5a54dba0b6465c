// Stand-in for the maker's base library preference store: one SharedPreferences file of the app context, used by PrefUtil and PrefEssentialUtil.
package com.daltedex.dialer.base.pref;

import android.content.Context;
import android.content.SharedPreferences;

import com.daltedex.dialer.base.baseutil.BaseUtil;

final class PrefStore {
    private final String mName;

    PrefStore(String name) {
        mName = name;
    }

    private SharedPreferences prefs() {
        return BaseUtil.getAppContext().getSharedPreferences(mName, Context.MODE_PRIVATE);
    }

    /** The stored value as a number whatever width it was written with (callers mix them), or null. */
    private Number number(String key) {
        Object value = prefs().getAll().get(key);
        return value instanceof Number ? (Number) value : null;
    }

    boolean contains(String key) {
        return prefs().contains(key);
    }

    void delete(String key) {
        prefs().edit().remove(key).apply();
    }

    /** A value stored as the string "true"/"false" (as one caller writes it) counts too. */
    boolean getBoolean(String key, boolean def) {
        Object value = prefs().getAll().get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        return value instanceof String ? Boolean.parseBoolean((String) value) : def;
    }

    int getInt(String key, int def) {
        Number n = number(key);
        return n == null ? def : n.intValue();
    }

    long getLong(String key, long def) {
        Number n = number(key);
        return n == null ? def : n.longValue();
    }

    float getFloat(String key, float def) {
        Number n = number(key);
        return n == null ? def : n.floatValue();
    }

    String getString(String key, String def) {
        Object value = prefs().getAll().get(key);
        return value == null ? def : String.valueOf(value);
    }

    void put(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    void put(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    void put(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    void put(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}

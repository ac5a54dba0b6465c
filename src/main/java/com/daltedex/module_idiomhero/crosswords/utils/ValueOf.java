package com.daltedex.module_idiomhero.crosswords.utils;

/**
 * Null-safe conversions to String.
 */
public class ValueOf {

    /**
     * @return the object's toString(), or "" for null
     */
    public static String toString(Object o) {
        return o == null ? "" : o.toString();
    }
}

package com.daltedex.module_idiomhero.crosswords.utils;

/**
 * String checks.
 */
public class StringUtils {

    /**
     * True for null, the empty string, or the text "null" (what String.valueOf gives for a null value).
     */
    public static boolean isEmptyOrNullStr(String str) {
        return str == null || str.length() == 0 || "null".equals(str);
    }
}

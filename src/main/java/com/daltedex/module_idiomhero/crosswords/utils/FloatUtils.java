/*
 * Formats a float to two decimal places in the default locale.
 */
package com.daltedex.module_idiomhero.crosswords.utils;

public class FloatUtils {

    public static String getDisplayValue(float currency) {
        return String.format("%.2f", currency);
    }
}

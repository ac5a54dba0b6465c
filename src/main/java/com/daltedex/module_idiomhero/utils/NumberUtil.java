/*
 * Formats doubles as decimal strings. The first two truncate toward zero, e.g. 2.679 gives "2.67"
 * and -2.679 gives "-2.67", while the last uses DecimalFormat's default half-even rounding, e.g.
 * 1.125 gives "1.12".
 */
package com.daltedex.module_idiomhero.utils;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class NumberUtil {
    public static String getRoundingNum(double number) {
        // The decimal separator follows the default locale, so some locales print a comma.
        DecimalFormat df = new DecimalFormat("0.00");//格式化小数
        df.setRoundingMode(RoundingMode.DOWN);//模式 靠近零

        return df.format(number);
    }

    public static String getRoundingNum2(double number) {
        DecimalFormat df = new DecimalFormat("0.0");//格式化小数
        df.setRoundingMode(RoundingMode.DOWN);//模式 靠近零

        return df.format(number);
    }

    public static String getRoundingNumWithOutDown(double number) {
        DecimalFormat df = new DecimalFormat("0.00");//格式化小数

        return df.format(number);
    }
}

/*
 * Reads experiment parameters and reports experiment triggers through the host callback from
 * IdiomHeroEntry. When no callback is present, every getter logs that and returns the caller's
 * default. The typed getters pass their default to the host as a string, then parse the reply. The
 * feature switches at the bottom return fixed values and never consult the experiment.
 */
package com.daltedex.module_idiomhero.common;

import com.daltedex.base.tplog.TLog;

import java.util.ArrayList;

public class EzParamUtils {
    private static final String TAG = "EzParamUtils";
    /**
     * Copied from IdiomHeroEntry.sInst once, when this class is first loaded. IdiomHeroEntry.init
     * must therefore run before any EzParamUtils use; otherwise this stays null and every getter
     * falls back to its default.
     */
    private static IdiomHeroEntry.IdiomCallback expCallback = IdiomHeroEntry.sInst;

    public static final String DIV_ZT_DIALOG = "div_zhuitou_dialog_update_210121";
    public static final String PARAM_ZT_DIALOG = "zt_dialog_update_210121";
    private static final String PARAM_321312_DEL_PRELOAD = "param_321312_del_preload";
    private static final String DIV_AD_PRELOAD = "div_321312_del_preload";
    public static final String PARAM_HUNDRED_AD_PRELOAD = "hundred_ad_preload";
    public static final String DIV_HUNDRED_AD_PRELOAD = "DIV_HUNDRED_AD_PRELOAD";
    private static final String PARAM_HOME_BOOMB = "param_home_boomb";
    private static final String DIV_HOME_BOOMB = "div_home_boomb";
    private static final String DIV = "div_coupon_center";
    private static final String PARAM_COUPON_CENTER = "coupon_center";

    // experiment 触发
    public static void triggerDiv(String div) {
        // Wraps a single experiment name in a list so both overloads share one path to the host.
        ArrayList<String> divList = new ArrayList<>();
        divList.add(div);
        triggerDiv(divList);
    }

    public static void triggerDiv(ArrayList<String> divList) {
        if (expCallback != null) {
            expCallback.ezTrigger(divList);
        }
    }

    // experiment 获取值
    public static String getStringValue(String param, String defaultValue) {
        if (expCallback != null) {
            String value = expCallback.ezGetValue(param, defaultValue);
            TLog.i(TAG, "getStringValue, param = [%s], value = [%s]", param, value);
            return value;
        }
        TLog.i(TAG, "getStringValue, exp init fail, return default value, param = [%s]", param);
        return defaultValue;
    }

    public static boolean getBoolValue(String param, boolean defaultValue) {
        if (expCallback != null) {
            // Boolean.valueOf yields true only for "true", ignoring case; a reply of "1" or "yes"
            // becomes false.
            String value = expCallback.ezGetValue(param, String.valueOf(defaultValue));
            TLog.i(TAG, "getBoolValue, param = [%s], value = [%s]", param, value);
            return Boolean.valueOf(value);
        }
        TLog.i(TAG, "getBoolValue, exp init fail, return default value, param = [%s]", param);
        return defaultValue;
    }

    public static int getIntValue(String param, int defaultValue) {
        if (expCallback != null) {
            int value = defaultValue;
            // The default is sent as text so the host can echo it back; a reply of "12" returns
            // 12.
            String valueStr = expCallback.ezGetValue(param, String.valueOf(defaultValue));
            TLog.i(TAG, "getIntValue, param = [%s], value = [%s]", param, valueStr);

            // Non-numeric or null text makes Integer.valueOf throw NumberFormatException; "abc"
            // then leaves value at defaultValue.
            try {
                value = Integer.valueOf(valueStr);
            } catch (NumberFormatException e) {
                // 解析失败时使用默认值
            }
            return value;
        }
        TLog.i(TAG, "getIntValue, exp init fail, return default value, param = [%s]", param);
        return defaultValue;
    }

    // 是否使用新的金币弹窗
    public static boolean isNewCoinDialog() {
        // Fixed result, whatever the experiment says.
        return true;
    }

    // 是否开启广告预加载
    public static boolean isAdPreload() {
        // Fixed result; the preload parameter names above are not read here.
        return false;
    }

    // 是否在首页开启砸金币
    public static boolean isHomeBomb() {
        return false;
    }

    /**
     * Fixed result, with no experiment lookup.
     */
    public static boolean isCouponCenter() {
        return true;
    }

    public static boolean isNewRewardDialog() {
        return true;
    }
}

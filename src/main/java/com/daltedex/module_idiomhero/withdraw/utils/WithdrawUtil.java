/*
 * Static helpers for the withdraw screens: character checks on input text, remote switches read
 * through BaseUtil, status checks on exchange models, and countdown and day-boundary arithmetic on
 * second counts. Each method reads only its arguments or the BaseUtil lookups, and none keeps
 * state.
 */
package com.daltedex.module_idiomhero.withdraw.utils;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.module_idiomhero.withdraw.model.WithdrawInfoModel;
import com.daltedex.module_idiomhero.withdraw.model.WithdrawStatusModel;

public class WithdrawUtil {

    public static final String DIV_WEIXIN_WITHDRAW = "DIV_WEIXIN_WITHDRAW";
    public static final String PARAM__WEIXIN_WITHDRAW = "param_weixin_withdraw_show";

    /**
     * Returns true as soon as one char lies outside the accepted set below. Control chars such as
     * 0x1 make it true, and so does any UTF-16 surrogate unit (0xD800–0xDFFF, used for emoji
     * outside the BMP). An empty string returns false.
     */
    public static boolean containsEmoji(@NonNull String content) {
        int len = content.length();
        for (int i = 0; i < len; i++) {
            final char hs = content.charAt(i);
            if (!isEmojiCharacter(hs)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isEmojiCharacter(char codePoint) {
        return (codePoint == 0x0) ||
                (codePoint == 0x9) ||
                (codePoint == 0xA) ||
                (codePoint == 0xD) ||
                ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) ||
                ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
    }

    public static boolean showWeixinWithdraw() {
        // The lookup key joins the two constants with "###". Only a String value equal to "true",
        // in any case, turns the switch on; any other type, null or other text gives false.
        Object object = BaseUtil.getExtraInfo(String.format("%s###%s", DIV_WEIXIN_WITHDRAW, PARAM__WEIXIN_WITHDRAW));
        if (object instanceof String) {
            return "true".equalsIgnoreCase(String.valueOf(object));
        }
        return false;
    }

    public static boolean conditionMeet(WithdrawStatusModel.ExchangeInfo exchangeInfo) {
        // All three status fields must equal 1; the single-field checks below test the same flags
        // one at a time.
        return exchangeInfo.orderStatus == 1 && exchangeInfo.timesStatus == 1 && exchangeInfo.coinsStatus == 1;
    }

    public static boolean orderMeet(WithdrawStatusModel.ExchangeInfo exchangeInfo) {
        return exchangeInfo.orderStatus == 1;
    }

    public static boolean timesMeet(WithdrawStatusModel.ExchangeInfo exchangeInfo) {
        return exchangeInfo.timesStatus == 1;
    }

    public static boolean coinsMeet(WithdrawStatusModel.ExchangeInfo exchangeInfo) {
        return exchangeInfo.coinsStatus == 1;
    }

    public static boolean canWithdrawByController() {
        // TextUtils.equals accepts a null controller result and then returns false.
        return TextUtils.equals(BaseUtil.getControllerResult("chuangjianghu_pay_open"), "show");
    }

    /**
     * Splits seconds into h:m:s with two-digit padding and appends the refresh suffix, so 3725
     * gives "01:02:05 后刷新". Hours above 99 keep all their digits.
     */
    public static String getLeftTimeStr(long seconds) {
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        seconds = (seconds % 3600) % 60;
        String result = "";
        if (hours > 9) {
            result += hours;
        } else {
            result += "0" + hours;
        }
        result += ":";
        if (minutes > 9) {
            result += minutes;
        } else {
            result += "0" + minutes;
        }
        result += ":";
        if (seconds > 9) {
            result += seconds;
        } else {
            result += "0" + seconds;
        }
        result += " 后刷新";
        return result;
    }

    /**
     * Same split as getLeftTimeStr but without the suffix; 59 gives "00:00:59".
     */
    public static String getUserTagTimeStr(long seconds) {
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        seconds = (seconds % 3600) % 60;
        StringBuilder result = new StringBuilder();
        if (hours <= 9) {
            result.append("0");
        }
        result.append(hours);
        result.append(":");
        if (minutes <= 9) {
            result.append("0");
        }
        result.append(minutes);
        result.append(":");
        if (seconds <= 9) {
            result.append("0");
        }
        result.append(seconds);
        return result.toString();
    }

    public static long getTomorrowBegin(long now) {
        long tomorrowbegin;
        // 28800 s is the UTC+8 offset, 86400 s is one day
        tomorrowbegin = now - (28800L + now) % 86400L + 86400L;
        return tomorrowbegin;
    }

    public static boolean canWithdrawSmall(WithdrawInfoModel model){
        if (model == null || model.smallExchangeList ==null || model.smallExchangeList.size() <= 0){
            return  false;
        }
        // Only the first small-exchange entry's riskStatus is checked. A null model and a null or
        // empty list both return false.
        return model.smallExchangeList.get(0).riskStatus == 1;
    }
}

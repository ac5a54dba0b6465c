/*
 * Static facade over one host-supplied IdiomCallback, stored by init. Each query delegates to that
 * host when it is set and otherwise returns a fixed fallback: true for canShow and shouldShowAd,
 * false for the policy dialog, null for the channel, an empty string for controller results and 3
 * for the ad interval. The composite gates AND a named switch with shouldShowAd. EzParamUtils
 * copies sInst when it loads, so init must run before that class is used.
 */
package com.daltedex.module_idiomhero.common;

import android.text.TextUtils;

import com.daltedex.dialer.base.pref.PrefUtil;

import java.util.ArrayList;

public class IdiomHeroEntry {
    /**
     * Public and non-final, so it is also read directly by EzParamUtils; replacing it later does
     * not update that copy.
     */
    public static IdiomCallback sInst;

    public interface IdiomCallback {

        void ezTrigger(ArrayList<String> divList);

        String getControllerResult(String divParamName);

        boolean canShow(String switchKey);

        String ezGetValue(String exp_param, String defaultValue);

        String getChannelCode();

        void launchWebView(String url);

        boolean shouldShowAd();

        boolean shouldShowPolicyDialog();

        int getFullScAdInterval();
    }

    public static void init(IdiomCallback inst) {
        sInst = inst;
    }

    public static String getChannelCode() {
        if (sInst != null) {

            return sInst.getChannelCode();
        }
        return null;
    }

    public static boolean shouldShowPolicyDialog() {
        if (sInst != null) {
            return sInst.shouldShowPolicyDialog();
        }

        return false;
    }

    public static boolean canShow(String switchKey) {
        // An empty or null key counts as allowed without asking the host.
        if (TextUtils.isEmpty(switchKey)) return true;

        if (sInst != null) {
            return sInst.canShow(switchKey);
        }

        return true;
    }

    public static void launchWebActivity(String url) {
        if (TextUtils.isEmpty(url)) return;

        if (sInst != null) {
            sInst.launchWebView(url);
        }
    }

    public static boolean shouldShowAd() {

        if (sInst != null) {
            return sInst.shouldShowAd();
        }

        return true;
    }

    public static boolean canShowLottery() {
        // The && short-circuits, so shouldShowAd is asked only when the switch passes.
        return canShow("idlohero_is_phone") && IdiomHeroEntry.shouldShowAd();
    }

    public static boolean canShowBenefit() {
        return canShow("benefit_center") && IdiomHeroEntry.shouldShowAd();
    }

    public static boolean canShowZeroLottery() {
        // Needs three checks to pass: the lottery switch, shouldShowAd, then the free-icon switch.
        return IdiomHeroEntry.canShowLottery() && canShow("lottery_free_icon_show");
    }

    public static boolean canShowRedPacket() {
        return canShow("redpacket_ad_show_status") && IdiomHeroEntry.shouldShowAd();
    }

    public static boolean canShow100RedPacket() {
        // Any stored non-zero key_100_overdue value (default 0) blocks the feature, even when the
        // switch and the ad check both allow it.
        return canShow(IdiomConstants.UNLOCK_100) && PrefUtil.getKeyInt("key_100_overdue", 0) == 0 && IdiomHeroEntry.shouldShowAd();
    }

    public static int getCriticalVideoCount() {
        if (sInst != null) {
            return sInst.getFullScAdInterval();
        }

        // With no host, a full-screen ad interval of 3 is assumed.
        return 3;
    }

    public static boolean canShowAuthDialog() {
        return canShow("fangchenmi_open");
    }

    public static int useLimit() {
        // The stored value is text, defaulting to "0". Any parse failure falls back to 0, so "5"
        // gives 5 while "" or "abc" gives 0.
        try {
            return Integer.valueOf(PrefUtil.getKeyString("touchlife_controller_experiment_fangchenmi_guest", "0"));
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getControllerResult(String key) {
        if (sInst == null) {
            // Returns an empty string rather than null, unlike getChannelCode, so callers can
            // compare without a null check.
            return "";
        }

        return sInst.getControllerResult(key);
    }

    public static boolean canShowYoungLimit() {
        return canShow("fangchenmi_teen");
    }

    public static boolean useNew100EasyLevel() {
        // Fixed result, with no host lookup.
        return true;
    }
}

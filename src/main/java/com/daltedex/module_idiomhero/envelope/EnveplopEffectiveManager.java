/*
 * Decides from a show switch, the ad flag and a stored overdue marker whether the envelope may
 * appear, and clears that marker on logout.
 */
package com.daltedex.module_idiomhero.envelope;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_idiomhero.common.IdiomHeroEntry;

/**
 * <pre>
 * desc :
 * 红包是否有效管理类
 * </pre>
 */
public class EnveplopEffectiveManager {
    public static boolean isEnveplopEnable() {
        // Enabled only if all three hold: the switch allows it, key_100_overdue is 0 (a missing
        // key reads as 0) and ads may show.
        if (!IdiomHeroEntry.canShow("100bouns_open") || PrefUtil.getKeyInt("key_100_overdue", 0) != 0 || !IdiomHeroEntry.shouldShowAd()) {
            return false;
        }
        return true;
    }

    public static void logout(){
        PrefUtil.deleteKey("key_100_overdue");
    }
}

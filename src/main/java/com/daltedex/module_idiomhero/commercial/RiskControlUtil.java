/*
 * Adjusts ad placement ids using controller results looked up by key through IdiomHeroEntry. A
 * reward id may be swapped for the skip-reward id, and naga icon ids can be reported as closed.
 */
package com.daltedex.module_idiomhero.commercial;

import com.daltedex.module_idiomhero.common.IdiomHeroEntry;

public class RiskControlUtil {

    private static final String KEY_REWARD_SHOW_TYPE = "reward_show_type";
    public static final String KEY_NAGA_ICON_SHOW_STATUS = "naga_icon_show_status";
    private static final String VALUE_SKIP = "skip";
    public static final String VALUE_CLOSED = "closed";

    public static int checkRewardShowType(int tu) {
        // Calling equals on the constant means a null result counts as not "skip"; only the exact
        // "skip" string returns TU_SKIP_REWARD.
        if (!VALUE_SKIP.equals(IdiomHeroEntry.getControllerResult(KEY_REWARD_SHOW_TYPE))) {
            return tu;
        }
        return AdConstants.TU_SKIP_REWARD;
    }

    public static boolean closeNagaIcon(int tu) {
        if (isNagaIconTU(tu)) {
            return VALUE_CLOSED.equals(IdiomHeroEntry.getControllerResult(RiskControlUtil.KEY_NAGA_ICON_SHOW_STATUS));
        }
        return false;
    }

    /**
     * Matches only three naga icon ids; AD_LOTTERY_NAGA_ICON_TU (offset 85) returns false.
     */
    public static boolean isNagaIconTU(int tu) {
        return tu == AdConstants.AD_HOME_NAGA_ICON_TU
                || tu == AdConstants.AD_BENEFIT_NAGA_ICON_TU
                || tu == AdConstants.AD_PERSONAL_CENTER_TASK_NAGA_ICON_TU;
    }

}

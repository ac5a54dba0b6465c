package com.daltedex.module_idiomhero.crosswords.utils;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_idiomhero.common.IdiomHeroEntry;

/**
 * Decides once per trigger point whether the benefit dialog may show, and keeps the
 * back-from-screen flags shared by all callers.
 */
public class BenefitHelper {
    // 触发位置
    public static final int WULIN_UNLOCK_DIALOG_POSITION = 1;
    public static final int GUESS_IDIOM_UNLOCK_DIALOG_POSITION = 2;
    public static final int CHANGE_SKIN_UNLOCK_DIALOG_POSITION = 3;
    public static final int ONLINE_REWARD_UNLOCK_DIALOG_POSITION = 4;
    public static final int BACK_FROM_LEVEL_GAME = 5;
    public static final int BACK_TO_DESKTOP = 6;
    public static final String KEY_HAS_ENTER_BENEFIT = "key_has_enter_benefit";
    /**
     * The per-trigger preference key is this prefix plus the position number, e.g. position 3
     * gives "show_benefit_dialog_chance_type_pre_3".
     */
    private static final String KEY_PRE = "show_benefit_dialog_chance_type_pre_";

    private static boolean isBackFromWulin = false;

    private static boolean isBackFromLevel = false;

    private static boolean isBackFromGuess = false;

    /**
     * @param chanceType 形参,代表一个触发点
     * @return 此触发点是否应该触发对话框显示,此方法会修改 chanceType所表示触发点的状态
     */
    public static boolean needShowDialog(int chanceType) {
        return needShowDialog(chanceType, IdiomHeroEntry.canShowBenefit(), KEY_HAS_ENTER_BENEFIT, KEY_PRE);
    }

    /**
     * The gate LotteryHelper shares, on the given feature switch, entered-screen key and key prefix.
     */
    protected static boolean needShowDialog(int chanceType, boolean canShow, String keyHasEnter, String keyPre) {
        // Checks run in order: feature allowed, benefit screen never entered, and this trigger not
        // yet used. Only when all pass is the trigger marked as used.
        if (!canShow) {
            return false;
        }
        // 是否已进入抽奖界面
        if (PrefUtil.getKeyBoolean(keyHasEnter,false)) {
            return false;
        }
        // 是否已触发
        String key = String.format("%s%s",keyPre,chanceType);
        if (PrefUtil.getKeyBoolean(key,false)) {
            TLog.i("LotteryHelper", "key duplicate: %s", chanceType);
            return false;
        }
        // 这次触发,并修改状态
        PrefUtil.setKey(key,true);
        // A shown dialog consumes any pending back-from flags.
        isBackFromWulin = false;
        isBackFromLevel = false;
        isBackFromGuess = false;
        return true;

    }

    public static boolean isBackFromWulin() {
        return isBackFromWulin;
    }

    /**
     * An instance method, although it clears the same static flags.
     */
    public void reset() {
        isBackFromWulin = false;
        isBackFromLevel = false;
        isBackFromGuess = false;
    }

    public static void setBackFromWulin(boolean backFromWulin) {
        isBackFromWulin = backFromWulin;
    }

    public static boolean isBackFromGuess() {
        return isBackFromGuess;
    }

    public static void setBackFromGuess(boolean backFromGuess) {
        isBackFromGuess = backFromGuess;
    }

    public static boolean isBackFromLevel() {
        return isBackFromLevel;
    }

    public static void setBackFromLevel(boolean backFromLevel) {
        isBackFromLevel = backFromLevel;
    }
}

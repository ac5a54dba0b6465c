package com.daltedex.module_idiomhero.crosswords.utils;

import android.app.Activity;

import com.daltedex.module_idiomhero.common.IdiomHeroEntry;
import com.daltedex.module_idiomhero.crosswords.dialog.LotteryAccessDialog;
import com.daltedex.module_idiomhero.utils.ContextUtil;

/**
 * BenefitHelper's once-per-trigger gate and back-from-level flag, with the lottery's own switch and keys.
 */
public class LotteryHelper extends BenefitHelper {
    /**
     * Set by LotteryActivity when the lottery screen is opened; after that no prompt shows.
     */
    private static final String KEY_HAS_ENTER_LOTTERY = "has_enter_lottery_page";
    /**
     * The per-trigger key is this prefix plus the position number, e.g.
     * "show_lottery_dialog_chance_type_pre_5".
     */
    private static final String KEY_PRE = "show_lottery_dialog_chance_type_pre_";

    /**
     * Whether the trigger point should show the dialog; a trigger that does is marked as used.
     */
    public static boolean needShowDialog(int chanceType) {
        return needShowDialog(chanceType, IdiomHeroEntry.canShowLottery(), KEY_HAS_ENTER_LOTTERY, KEY_PRE);
    }

    /**
     * Shows the lottery entry popup; the trigger number is recorded with its button stats.
     */
    public static void showAccessDialog(Activity activity, int recordValue) {
        if (!ContextUtil.activityIsAlive(activity)) {
            return;
        }
        LotteryAccessDialog dialog = new LotteryAccessDialog(activity);
        dialog.setRecordValuePre(recordValue);
        dialog.show();
    }
}

package com.daltedex.module_idiomhero.crosswords.utils;

import android.app.Activity;

import com.daltedex.module_idiomhero.common.IdiomHeroEntry;
import com.daltedex.module_idiomhero.crosswords.dialog.LotteryAccessDialog;
import com.daltedex.module_idiomhero.utils.ContextUtil;

/**
 * Decides once per trigger point whether the lottery entry dialog may show: BenefitHelper's gate
 * and back-from-screen flags, with the lottery's own switch and keys.
 */
public class LotteryHelper extends BenefitHelper {
    // set by LotteryActivity when the lottery screen is opened; after that no prompt shows
    private static final String KEY_HAS_ENTER_LOTTERY = "has_enter_lottery_page";
    // the per-trigger key is this prefix plus the position number
    private static final String KEY_PRE = "show_lottery_dialog_chance_type_pre_";

    /**
     * Whether this trigger point should show the dialog; marks the trigger as used when it does.
     */
    public static boolean needShowDialog(int chanceType) {
        return needShowDialog(chanceType, IdiomHeroEntry.canShowLottery(), KEY_HAS_ENTER_LOTTERY, KEY_PRE);
    }

    // the trigger number is recorded with the dialog's button stats
    public static void showAccessDialog(Activity activity, int recordValue) {
        if (!ContextUtil.activityIsAlive(activity)) {
            return;
        }
        LotteryAccessDialog dialog = new LotteryAccessDialog(activity);
        dialog.setRecordValuePre(recordValue);
        dialog.show();
    }
}

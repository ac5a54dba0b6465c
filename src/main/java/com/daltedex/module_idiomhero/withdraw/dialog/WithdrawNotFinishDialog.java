package com.daltedex.module_idiomhero.withdraw.dialog;

import android.os.Bundle;

/**
 * Shown when a day of the big exchange is tapped while the previous withdrawal is still being
 * paid out: the withdraw tip with the caller's message.
 */
public class WithdrawNotFinishDialog extends WithdrawTipsDialog {

    /**
     * Uses the same argument key that WithdrawTipsDialog reads back in onViewCreated. No listener
     * is involved.
     */
    public static WithdrawNotFinishDialog getInstance(String msg) {
        WithdrawNotFinishDialog dialog = new WithdrawNotFinishDialog();
        Bundle args = new Bundle();
        args.putString(EXTRA_HINT, msg);
        dialog.setArguments(args);
        return dialog;
    }
}

/*
 * Handles the normal-reward button of the older lottery layout. It records the event, calls the
 * listener's normal callback if one is set, then dismisses the dialog.
 */
package com.daltedex.module_idiomhero.crosswords.dialog;

import android.view.View;

import com.daltedex.dialer.base.stat.StatRecorder;

class LotteryNormalClickListener implements View.OnClickListener {

    final LotteryVipDialog dialog;

    LotteryNormalClickListener(LotteryVipDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        StatRecorder.recordEvent("path_chuangjianghu_lottery","lottery_dialog_normal");
        if (dialog.mListener != null) {
            dialog.mListener.onLotteryNormal();
        }
        dialog.dismiss();
    }
}

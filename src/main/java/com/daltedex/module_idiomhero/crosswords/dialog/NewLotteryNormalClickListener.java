/*
 * Handles the normal button of the new lottery layout by recording the event, calling
 * onLotteryNormal when a listener is set, and dismissing the dialog.
 */
package com.daltedex.module_idiomhero.crosswords.dialog;

import android.view.View;

import com.daltedex.dialer.base.stat.StatRecorder;

class NewLotteryNormalClickListener implements View.OnClickListener {

    final LotteryVipDialog dialog;

    NewLotteryNormalClickListener(LotteryVipDialog dialog) {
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

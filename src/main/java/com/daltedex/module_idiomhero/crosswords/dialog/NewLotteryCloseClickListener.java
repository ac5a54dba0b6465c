/*
 * Handles the close button of the new lottery layout. It records a close event, calls the
 * listener's normal-reward callback if one is set, and dismisses the dialog, with no fast-click
 * check, unlike the older close listener.
 */
package com.daltedex.module_idiomhero.crosswords.dialog;

import android.view.View;

import com.daltedex.dialer.base.stat.StatRecorder;

class NewLotteryCloseClickListener implements View.OnClickListener {

    final LotteryVipDialog dialog;

    NewLotteryCloseClickListener(LotteryVipDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        StatRecorder.recordEvent("path_chuangjianghu_lottery","lottery_dialog_close");
        if (dialog.mListener != null) {
            dialog.mListener.onLotteryNormal();
        }
        dialog.dismiss();
    }
}

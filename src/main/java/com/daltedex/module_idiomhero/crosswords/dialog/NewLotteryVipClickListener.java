/*
 * Handles the VIP button of the new lottery layout. It records the VIP event, calls onLotteryVip
 * without a fast-click check when a listener is set, then dismisses the dialog.
 */
package com.daltedex.module_idiomhero.crosswords.dialog;

import android.view.View;

import com.daltedex.dialer.base.stat.StatRecorder;

class NewLotteryVipClickListener implements View.OnClickListener {

    final LotteryVipDialog dialog;

    NewLotteryVipClickListener(LotteryVipDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        StatRecorder.recordEvent("path_chuangjianghu_lottery","lottery_dialog_vip");
        if (dialog.mListener != null) {
            dialog.mListener.onLotteryVip();
        }
        dialog.dismiss();
    }
}

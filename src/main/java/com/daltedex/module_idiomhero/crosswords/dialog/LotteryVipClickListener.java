/*
 * Handles the VIP button of the older lottery layout. It records a VIP event, invokes the
 * listener's VIP callback, and dismisses the dialog.
 */
package com.daltedex.module_idiomhero.crosswords.dialog;

import android.view.View;
import android.view.ViewConfiguration;

import com.daltedex.dialer.base.AppUtils;
import com.daltedex.dialer.base.stat.StatRecorder;

class LotteryVipClickListener implements View.OnClickListener {

    final LotteryVipDialog dialog;

    LotteryVipClickListener(LotteryVipDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        StatRecorder.recordEvent("path_chuangjianghu_lottery","lottery_dialog_vip");
        // A null listener, or a tap that isFastClick flags within the double-tap timeout, skips
        // the callback; dismissal happens either way.
        if (dialog.mListener != null && !AppUtils.isFastClick(
                ViewConfiguration.getDoubleTapTimeout())) {
            dialog.mListener.onLotteryVip();
        }
        dialog.dismiss();
    }
}

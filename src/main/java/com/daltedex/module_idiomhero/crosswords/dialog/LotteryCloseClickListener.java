/*
 * Handles the close button of the older lottery layout. It records a close event, forwards to the
 * listener's normal-reward callback, and dismisses the dialog.
 */
package com.daltedex.module_idiomhero.crosswords.dialog;

import android.view.View;
import android.view.ViewConfiguration;

import com.daltedex.dialer.base.AppUtils;
import com.daltedex.dialer.base.stat.StatRecorder;

class LotteryCloseClickListener implements View.OnClickListener {

    final LotteryVipDialog dialog;

    LotteryCloseClickListener(LotteryVipDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        StatRecorder.recordEvent("path_chuangjianghu_lottery","lottery_dialog_close");
        // The callback is skipped when isFastClick flags the tap within the double-tap timeout,
        // but the dialog is still dismissed.
        if (dialog.mListener != null && !AppUtils.isFastClick(
                ViewConfiguration.getDoubleTapTimeout())) {
            dialog.mListener.onLotteryNormal();
        }
        dialog.dismiss();
    }
}

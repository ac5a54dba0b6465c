/*
 * Adds two hit points after an AddHpDialog ad closes, then retries the task click that opened the
 * dialog. It keeps the listener and the clicked view so that onVideoClosed can call consumeHP with
 * the same level and view as LotteryTaskClickListener does. An error from the dialog leaves
 * everything unchanged.
 */
package com.daltedex.module_idiomhero.crosswords.activity;

import android.view.View;

import com.daltedex.module_idiomhero.crosswords.dialog.AddHpDialog;

class LotteryTaskAddHpCallback implements AddHpDialog.AdCloseCallback {
    final LotteryTaskClickListener listener;
    final View view;


    LotteryTaskAddHpCallback(LotteryTaskClickListener listener, View view) {
        this.listener = listener;
        this.view = view;
    }

    @Override // com.daltedex.module_idiomhero.crosswords.dialog.AddHpDialog.AdCloseCallback
    public void onVideoClosed() {
        this.listener.activity.addUserHp(2);
        this.listener.activity.consumeHP(this.listener.activity.mCurrentLevel + 1, view);
    }

    @Override // com.daltedex.module_idiomhero.crosswords.dialog.AddHpDialog.AdCloseCallback
    public void onError() {
    }
}

/*
 * Click handler for the submit button of the exchange screen; each click runs the activity's form
 * checks and, if they pass, the upload.
 */
package com.daltedex.module_idiomhero.crosswords.activity;

import android.view.View;

class PostPrizeClickListener implements android.view.View.OnClickListener {
    final LotteryExchangeActivity activity;

    PostPrizeClickListener(LotteryExchangeActivity lotteryExchangeActivity) {
        this.activity = lotteryExchangeActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.postPrizeInfo();
    }
}

/*
 * Click handler for the back button of the prize exchange screen; a click finishes the activity it
 * was built with.
 */
package com.daltedex.module_idiomhero.crosswords.activity;

import android.view.View;

class ExchangeBackClickListener implements android.view.View.OnClickListener {
    final LotteryExchangeActivity activity;

    ExchangeBackClickListener(LotteryExchangeActivity lotteryExchangeActivity) {
        this.activity = lotteryExchangeActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}

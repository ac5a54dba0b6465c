package com.daltedex.module_idiomhero.crosswords.activity;

import android.view.View;

class LotteryExchangeActivity$2 implements android.view.View.OnClickListener {
    final LotteryExchangeActivity activity;

    LotteryExchangeActivity$2(LotteryExchangeActivity lotteryExchangeActivity) {
        this.activity = lotteryExchangeActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}

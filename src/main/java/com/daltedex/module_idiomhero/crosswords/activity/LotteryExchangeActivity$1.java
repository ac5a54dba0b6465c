package com.daltedex.module_idiomhero.crosswords.activity;

import android.view.View;

class LotteryExchangeActivity$1 implements android.view.View.OnClickListener {
    final LotteryExchangeActivity activity;

    LotteryExchangeActivity$1(LotteryExchangeActivity lotteryExchangeActivity) {
        this.activity = lotteryExchangeActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.postPrizeInfo();
    }
}

/*
 * Click handler on the lottery screen that opens the exchange screen for the "mate30" gift with
 * "exchanged" set to 1, so it opens straight on the completed panel.
 */
package com.daltedex.module_idiomhero.crosswords.activity;

import android.content.Intent;
import android.view.View;

class ExchangedMate30ClickListener implements android.view.View.OnClickListener {
    final LotteryActivity activity;

    ExchangedMate30ClickListener(LotteryActivity lotteryActivity) {
        this.activity = lotteryActivity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.activity, LotteryExchangeActivity.class);
        intent.putExtra("exchanged", 1);
        intent.putExtra("type", "mate30");
        this.activity.startActivity(intent);
    }
}

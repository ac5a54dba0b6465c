/*
 * Click listener put on the check-in button once today's check-in is done; its handler takes no
 * action.
 */
package com.daltedex.module_idiomhero.crosswords.view.lottery;

import android.view.View;

class UncheckinClickListener implements View.OnClickListener {

    final CheckinView checkinView;

    UncheckinClickListener(CheckinView checkinView) {
        this.checkinView = checkinView;
    }

    @Override
    public void onClick(View v) {

    }
}

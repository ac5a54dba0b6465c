/*
 * Reacts to the play button of the doubled-reward dialog by playing the click sound and counting
 * one watch-ad click, while the dialog stays open.
 */
package com.daltedex.module_idiomhero.crosswords.dialog;

import android.view.View;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_idiomhero.manager.SoundManager;

class DoubleWatchAdClickListener implements View.OnClickListener {
    final GetExtraTicketDoubleDialog dialog;

    DoubleWatchAdClickListener(GetExtraTicketDoubleDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        SoundManager.getSoundManager().playClickEnter();
        // Each tap records a count of one, so repeated taps add up.
        StatRecorder.record("idiomsword_extra_ticket", "CLICK_EXTRA_TICKET_DOUBLE_WATCHAD", 1);
    }
}

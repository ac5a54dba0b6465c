/*
 * Reacts to the play button of the single-reward dialog: it plays the click sound and records one
 * watch-ad click, leaving the dialog open.
 */
package com.daltedex.module_idiomhero.crosswords.dialog;

import android.view.View;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_idiomhero.manager.SoundManager;

class WatchAdClickListener implements View.OnClickListener {
    final GetExtraTicketDialog dialog;

    WatchAdClickListener(GetExtraTicketDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        SoundManager.getSoundManager().playClickEnter();
        // Each tap records a count of one, so repeated taps are counted separately.
        StatRecorder.record("idiomsword_extra_ticket", "CLICK_EXTRA_TICKET_WATCHAD", 1);
    }
}

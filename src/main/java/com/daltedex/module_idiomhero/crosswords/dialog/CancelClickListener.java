/*
 * Handles the cancel button of the single-reward ticket dialog: it plays the click sound, closes
 * the dialog, then records one cancel click.
 */
package com.daltedex.module_idiomhero.crosswords.dialog;

import android.view.View;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_idiomhero.manager.SoundManager;

class CancelClickListener implements View.OnClickListener {
    final GetExtraTicketDialog dialog;

    CancelClickListener(GetExtraTicketDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        SoundManager.getSoundManager().playClickEnter();
        // This is the dialog's own dismiss override, which also stops its reveal timer and the
        // button animation.
        dialog.dismiss();
        StatRecorder.record("idiomsword_extra_ticket", "CLICK_EXTRA_TICKET_CANCEL", 1);
    }
}

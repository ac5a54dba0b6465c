/*
 * Handles the finish button of the doubled-reward dialog: it plays the click sound, dismisses the
 * dialog, and records one finish click under the extra-ticket stat group.
 */
package com.daltedex.module_idiomhero.crosswords.dialog;

import android.view.View;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_idiomhero.manager.SoundManager;

class DoubleCancelClickListener implements View.OnClickListener {
    final GetExtraTicketDoubleDialog dialog;

    DoubleCancelClickListener(GetExtraTicketDoubleDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        SoundManager.getSoundManager().playClickEnter();
        // The dialog's override also cancels the breathing animation, if one was started.
        dialog.dismiss();
        StatRecorder.record("idiomsword_extra_ticket", "CLICK_EXTRA_TICKET_DOUBLE_FINISH", 1);
    }
}

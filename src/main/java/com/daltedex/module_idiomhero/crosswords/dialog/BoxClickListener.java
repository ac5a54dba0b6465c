/*
 * Click handler for the box image of the single-reward ticket dialog; a tap plays the shared click
 * sound and does nothing else.
 */
package com.daltedex.module_idiomhero.crosswords.dialog;

import android.view.View;

import com.daltedex.module_idiomhero.manager.SoundManager;

class BoxClickListener implements View.OnClickListener {
    final GetExtraTicketDialog dialog;

    BoxClickListener(GetExtraTicketDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        SoundManager.getSoundManager().playClickEnter();
    }
}

package com.daltedex.module_idiomhero.crosswords.view.lottery;

import android.view.View;

/**
 * Callbacks from the eight-cell lottery panel to its host screen.
 */
public interface LotteryPanelStateListener {

    /**
     * The draw button was tapped; the host decides whether a draw can start.
     */
    void onPanelStateStart(View view);

    /**
     * The spinning focus has landed on the cell asked for with tryToStop.
     */
    void onPanelStateStop();
}

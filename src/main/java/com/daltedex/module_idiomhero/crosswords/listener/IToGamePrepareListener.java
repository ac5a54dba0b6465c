package com.daltedex.module_idiomhero.crosswords.listener;

/**
 * Callback for a dialog that sends the user back to the game-prepare step; type tells the reason.
 */
public interface IToGamePrepareListener {
    void onToGamePrepare(int type);
}

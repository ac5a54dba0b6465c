package com.daltedex.module_idiomhero.crosswords.listener;

/**
 * Callback for a compete dialog whose user chose to keep playing; type tells which dialog asked.
 */
public interface IGameContinueListener {
    void onGameContinue(int type);
}

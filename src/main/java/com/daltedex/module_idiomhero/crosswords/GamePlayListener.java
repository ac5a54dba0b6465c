package com.daltedex.module_idiomhero.crosswords;

/**
 * Callbacks from GamePlayManager to the game screen.
 */
public interface GamePlayListener {

    /**
     * The first answer piece was tapped on level 1, so the guide text can go.
     */
    void hideGuide();

    /**
     * The combo count changed; 0 means the streak was broken.
     */
    void onComboUpdate(int combo);
}

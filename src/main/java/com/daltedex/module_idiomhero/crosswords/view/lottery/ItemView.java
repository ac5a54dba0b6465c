package com.daltedex.module_idiomhero.crosswords.view.lottery;

/**
 * One cell of the lottery panel whose highlight can be switched on and off.
 */
public interface ItemView {

    /**
     * true turns this cell's highlight on, false turns it off.
     */
    void setFocus(boolean isFocus);
}

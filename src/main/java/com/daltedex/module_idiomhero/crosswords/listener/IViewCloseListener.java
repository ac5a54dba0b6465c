package com.daltedex.module_idiomhero.crosswords.listener;

/**
 * Callback for a view or dialog that has been closed; btnType tells which button closed it.
 */
public interface IViewCloseListener {
    void onViewClose(int btnType);
}

// Stand-in for the maker's game base library DialogOnClickListener: the button callbacks of the withdraw dialogs.
package com.game.baseutil;

public interface DialogOnClickListener {
    void onBottomClick();

    void onCloseClick();

    void onMidButtonOneClick();
}

// Stand-in for the maker's base library HolderEmpty: the holder of an empty-state row, which shows its layout as inflated.
package com.daltedex.dialer.base.ui.holder;

import android.view.View;

public class HolderEmpty extends HolderBase<Object> {
    public HolderEmpty(View itemView) {
        super(itemView);
    }
}

// Stand-in for the maker's base library HolderBase: a RecyclerView holder that keeps the item it was last bound to.
package com.daltedex.dialer.base.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class HolderBase<T> extends RecyclerView.ViewHolder {
    protected T mData;

    public HolderBase(View itemView) {
        super(itemView);
    }

    /** Subclasses call super first, then fill their views from data. */
    public void bindHolder(T data) {
        mData = data;
    }
}

// Stand-in for the maker's base library RecyclerViewAdapter: a RecyclerView adapter whose rows are HolderBase holders.
package com.daltedex.dialer.base.ui;

import android.support.v7.widget.RecyclerView;

import com.daltedex.dialer.base.ui.holder.HolderBase;

public abstract class RecyclerViewAdapter extends RecyclerView.Adapter<HolderBase> {
}

/*
 * Backs a RecyclerView with a list of idiom strings, one item_idiom row per entry, putting each
 * string in the row's TextView and starting the scale animation each time a row is bound.
 */
package com.daltedex.module_idiomhero.crosswords.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.utils.AnimationUtil;

import java.util.List;

public class IdiomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<String> mIdiomList;
    private Context mContext;

    public IdiomAdapter(Context context, List<String> idiomList) {
        // The list is kept by reference, not copied; later changes to it appear only after the
        // adapter is notified.
        mIdiomList = idiomList;
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewTuypeId) {
        View idiomView = LayoutInflater.from(mContext).inflate(R.layout.item_idiom, parent, false);
        RecyclerView.ViewHolder viewHolder = new IdiomViewHolder(idiomView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates IdiomViewHolder.
        IdiomViewHolder idiomViewHolder = (IdiomViewHolder) holder;
        String idiom = mIdiomList.get(position);
        idiomViewHolder.mIdiom.setText(idiom);
        // Runs on every bind, including rebinds of recycled rows, so a row scrolled back into view
        // gets the call again.
        AnimationUtil.startIdiomScale(holder.itemView);
    }

    @Override
    public int getItemCount() {
        return mIdiomList.size();
    }

    private class IdiomViewHolder extends RecyclerView.ViewHolder {
        private TextView mIdiom;

        public IdiomViewHolder(View itemView) {
            super(itemView);
            mIdiom = (TextView) itemView.findViewById(R.id.idiom_tv);
        }

    }
}

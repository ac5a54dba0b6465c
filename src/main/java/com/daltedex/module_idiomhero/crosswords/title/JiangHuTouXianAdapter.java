/*
 * Shows every loaded title in a RecyclerView, highest title first, with the level each one
 * requires. Titles are copied from the TitleManager singleton once, at construction, so later
 * changes to the manager's list do not appear here. Each bind reads the stored current title
 * position from preferences. It then styles the row as the current title, an already reached
 * title, or a locked one.
 */
package com.daltedex.module_idiomhero.crosswords.title;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.crosswords.title.datasource.TitleBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class JiangHuTouXianAdapter extends RecyclerView.Adapter {

    private LayoutInflater mInflater;

    /**
     * Private copy in reverse order, so row 0 holds the last title of the manager's list.
     */
    private List<TitleBean> mTitleList = new ArrayList<>();

    public JiangHuTouXianAdapter(Activity activity) {
        // When the manager has no list, the copy stays empty and the adapter shows no rows.
        if (TitleManager.getInstance() != null && TitleManager.getInstance().getTitleList() != null) {
            this.mTitleList.addAll(TitleManager.getInstance().getTitleList());
        }
        Collections.reverse(mTitleList);
        mInflater = LayoutInflater.from(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so layout params on the item layout's root are not applied.
        return new JiangHuTouXianViewHolder(mInflater.inflate(R.layout.item_jianghutouxian, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Out-of-range positions are skipped, which leaves a recycled row showing its previous
        // content.
        if (position < 0 || mTitleList == null || position >= mTitleList.size()) {
            return;
        }
        if (holder instanceof JiangHuTouXianAdapter.JiangHuTouXianViewHolder) {
            ((JiangHuTouXianViewHolder) holder).render(position);
        }
    }

    @Override
    public int getItemCount() {
        if (mTitleList != null) {
            return mTitleList.size();
        }
        return 0;
    }

    public class JiangHuTouXianViewHolder extends RecyclerView.ViewHolder {

        private TextView mTouXian;
        private TextView mLevelIndex;

        public JiangHuTouXianViewHolder(View itemView) {
            super(itemView);
            mTouXian = (TextView) itemView.findViewById(R.id.tv_touxian);
            mLevelIndex = (TextView) itemView.findViewById(R.id.tv_level_index);
        }

        private void render(int position) {
            if (mTitleList == null || mTitleList.size() == 0) {
                return;
            }
            if (position >= 0 && position < mTitleList.size()) {
                final TitleBean titleBean = mTitleList.get(position);
                // A null entry keeps the recycled row's old text, but the row is still restyled
                // below.
                if (titleBean != null) {
                    mTouXian.setText(titleBean.getNick_name());
                    // The label carries the title's required level index; a level index of 10
                    // gives 完成第10关.
                    mLevelIndex.setText(String.format("完成第%s关", titleBean.getLevel_index()));
                }

                // The list is reversed, so the current title sits at size - 1 - index
                int currentTitleIndex = PrefUtil.getKeyInt(TitleManager.CURRENT_TITLE_INDEX, TitleManager.DEFAULT_TITLE);
                // With five titles and a stored position of 1, this is 3. Row 3 gets the current
                // style, row 4 (the first title) gets the reached style, and rows 0 to 2 get the
                // locked style.
                int upgradeLevelIndex = mTitleList.size() - 1 - currentTitleIndex;
                // A negative stored position makes every row use the locked style.
                if (currentTitleIndex >= 0) {
                    if (position >= upgradeLevelIndex) {
                        if (position == upgradeLevelIndex) {
                            itemView.setBackgroundResource(R.drawable.idiom_mingqi_box_02);
                            mTouXian.setTextColor(Color.parseColor("#6C3300"));
                            mLevelIndex.setTextColor(Color.parseColor("#FF1022"));
                        } else {
                            itemView.setBackgroundResource(R.drawable.idiom_mingqi_box);
                            mTouXian.setTextColor(Color.parseColor("#6C3300"));
                            mLevelIndex.setTextColor(Color.parseColor("#C26C21"));
                        }
                    } else {
                        itemView.setBackgroundResource(R.drawable.idiom_mingqi_box_disable);
                        mTouXian.setTextColor(Color.parseColor("#66474747"));
                        mLevelIndex.setTextColor(Color.parseColor("#A1A1A1"));
                    }
                } else {
                    itemView.setBackgroundResource(R.drawable.idiom_mingqi_box_disable);
                    mTouXian.setTextColor(Color.parseColor("#66474747"));
                    mLevelIndex.setTextColor(Color.parseColor("#A1A1A1"));
                }
            }
        }


    }
}

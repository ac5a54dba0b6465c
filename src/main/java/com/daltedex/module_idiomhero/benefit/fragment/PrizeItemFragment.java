/*
 * Shows one page of the prize pager, with at most two prize entries bound into two item views.
 * newInstance copies entries into the fragment's own list and bindData replaces them.
 * onViewCreated reads that list when the view is built.
 */
package com.daltedex.module_idiomhero.benefit.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.benefit.model.BenefitPrizeInfo;
import com.daltedex.module_idiomhero.benefit.view.BenefitPrizeItemView;

import java.util.ArrayList;
import java.util.List;

public class PrizeItemFragment extends Fragment {

    /**
     * Owned copy that is never null, so onViewCreated can test its size directly. Entries past the
     * second are not shown.
     */
    private List<BenefitPrizeInfo> mList = new ArrayList<>();

    public static PrizeItemFragment newInstance(List<BenefitPrizeInfo> list) {
        PrizeItemFragment fragment = new PrizeItemFragment();
        if (list != null && list.size() > 0) {
            fragment.mList.addAll(list);
        }
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_prize_item, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The first container is bound only when there is an entry. The second is made visible and
        // bound only when a second entry exists; otherwise its visibility stays as the layout sets
        // it.
        BenefitPrizeItemView itemView1 = view.findViewById(R.id.container_1);
        if (mList.size() > 0) {
            itemView1.bind(mList.get(0));
        }

        if (mList.size() > 1) {
            BenefitPrizeItemView itemView2 = view.findViewById(R.id.container_2);
            itemView2.setVisibility(View.VISIBLE);
            itemView2.bind(mList.get(1));
        }
    }

    /**
     * Clears the list and then copies the new entries, so a null or empty argument leaves the list
     * empty. The views are not touched here.
     */
    public void bindData(List<BenefitPrizeInfo> list) {
        mList.clear();
        if (list != null && list.size() > 0) {
            mList.addAll(list);
        }
    }
}

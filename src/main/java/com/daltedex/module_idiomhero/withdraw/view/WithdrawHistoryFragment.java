/*
 * Renders a withdrawal history result as a vertical list. newInstance puts the result into the
 * arguments as a Serializable; onCreateView builds the RecyclerView and adapter first, then copies
 * the result's cells into mDataList, which the adapter reads for its count and its bindings. Each
 * row shows a channel title and icon, the time, the amount converted from hundredths, and a status
 * label.
 */
package com.daltedex.module_idiomhero.withdraw.view;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.dialer.base.ui.holder.HolderBase;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.withdraw.model.WithdrawHistoryCell;
import com.daltedex.module_idiomhero.withdraw.model.WithdrawHistoryResult;
import com.game.baseutil.pages.fragments.BaseFragment;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class WithdrawHistoryFragment extends BaseFragment {
    /**
     * Backing list read by the adapter; parseDetailResult clears and refills it in place.
     */
    private List<WithdrawHistoryCell> mDataList = new ArrayList<>();
    private HistoryAdapter mAdapter;

    public static WithdrawHistoryFragment newInstance(WithdrawHistoryResult result) {
        Bundle args = new Bundle();
        args.putSerializable("result", result);
        WithdrawHistoryFragment fragment = new WithdrawHistoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.withdraw_hero_frag_history, container, false);
        RecyclerView mRecyclerView = view.findViewById(R.id.list);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        mRecyclerView.setHasFixedSize(false);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        // The adapter is created before the data is parsed so that parseDetailResult can notify
        // it.
        mAdapter = new HistoryAdapter();
        mRecyclerView.setAdapter(mAdapter);

        // The cast assumes the value stored by newInstance under "result" is a
        // WithdrawHistoryResult.
        WithdrawHistoryResult result = (WithdrawHistoryResult) getArguments().getSerializable("result");
        parseDetailResult(result);
        return view;
    }

    public void parseDetailResult(WithdrawHistoryResult result) {
        // A null or empty result leaves the current list as it is instead of clearing it.
        if (result != null && result.mCells != null && result.mCells.size() > 0) {
            mDataList.clear();
            mDataList.addAll(result.mCells);
        }
        // Guards calls made before onCreateView has created the adapter.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    private class HistoryAdapter extends RecyclerView.Adapter<HolderBase> {

        @Override
        public HolderBase onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.withdraw_hero_holder_history, parent, false);
            return new HolderHistory(view);
        }

        @Override
        public void onBindViewHolder(HolderBase holder, int position) {
            // Only one view type exists, so every holder is a HolderHistory, and any other holder
            // is reported as an error.
            if (holder instanceof HolderHistory) {
                holder.bindHolder(mDataList.get(position));
            } else {
                throw new IllegalArgumentException("wrong holder !!!");
            }
        }

        @Override
        public int getItemCount() {
            return mDataList.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Every row uses the same layout and holder.
            return 0;
        }
    }

    private class HolderHistory extends HolderBase<WithdrawHistoryCell> {
        private ImageView mIvIcon;
        private TextView mTitleTv;
        private TextView mTimeTv;
        private TextView mCashTv;
        private TextView mStatusTv;

        public HolderHistory(View itemView) {
            super(itemView);
            mIvIcon = itemView.findViewById(R.id.iv_icon);
            mTitleTv = itemView.findViewById(R.id.title);
            mTimeTv = itemView.findViewById(R.id.time);
            mCashTv = itemView.findViewById(R.id.cash);
            mStatusTv = itemView.findViewById(R.id.status);
        }

        @Override
        public void bindHolder(WithdrawHistoryCell data) {
            super.bindHolder(data);
            // Any type other than "alipay", including null, falls back to the second title and the
            // weixin icon.
            if ("alipay".equals(data.type)) {
                mTitleTv.setText("支付宝现金");
                mIvIcon.setImageResource(R.drawable.withdraw_icon_alipay);
            } else {
                mTitleTv.setText("微信现金");
                mIvIcon.setImageResource(R.drawable.withdraw_icon_weixin);
            }
            // An empty or null time leaves the time view's current text in place.
            if (!TextUtils.isEmpty(data.time)){
                mTimeTv.setText(data.time);
            }
            mCashTv.setText(formatAmount(data.amount));
            mStatusTv.setText(getStatusStringByCellStatus(data.status));
        }

        /**
         * Status 0 gives dark text, 3 gives grey, and 2 or any other value gives the red-orange
         * default.
         */
        private int getStatusColorByCellStatus(int status) {
            int color = Color.parseColor("#ff3901");
            switch (status) {
                case 0:
                    color = Color.parseColor("#1a1a1a");
                    break;
                case 2:
                    color = Color.parseColor("#ff3901");
                    break;
                case 3:
                    color = Color.parseColor("#999999");
                    break;
                default:
                    break;
            }
            return color;
        }

        /**
         * Status 3 maps to the success label, 2 to the failure label, and 0, 1 or any unknown
         * value to the in-progress label.
         */
        private String getStatusStringByCellStatus(int status) {
            String sFmt = "提现中";
            switch (status) {
                case 3:
                    sFmt = "提现成功";
                    break;
                case 2:
                    sFmt = "提现失败";
                    break;
                case 0:
                case 1:
                default:
                    sFmt = "提现中";
                    break;
            }
            return sFmt;
        }
    }

    /**
     * Treats the value as hundredths: 150 is scaled to 150.00 and divided by 100 to give 1.50,
     * producing "+1.50元". Dividing by 100 always terminates, and any exception yields an empty
     * string.
     */
    private String formatAmount(long value) {
        String formatValue = "";
        try {
            formatValue = "+" + BigDecimal.valueOf(value)
                    .setScale(2)
                    .divide(new BigDecimal(100)).toString() + "元";
        } catch (Exception e) {
            //ignore
        }
        return formatValue;
    }
}

package com.daltedex.module_idiomhero.benefit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.ClickUtils;
import com.daltedex.dialer.base.activity.BaseAppCompatActivity;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.benefit.model.BenefitPrizeHistory;
import com.daltedex.module_idiomhero.crosswords.net.ApiService;
import com.daltedex.module_idiomhero.crosswords.net.BaseResponse;
import com.daltedex.module_idiomhero.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * History of the benefit center ("碎片明细"): every prize fragment received and every exchange,
 * newest as the server sends them. A failed load can be retried by tapping the message.
 */
public class BenefitPrizeHistoryActivity extends BaseAppCompatActivity implements View.OnClickListener {
    private static final String TAG = "BenefitPrizeHistory";

    private HistoryAdapter mAdapter;
    private TextView mStateTv;
    private Subscription mSubscription;

    public static void start(Context context) {
        Intent intent = new Intent(context, BenefitPrizeHistoryActivity.class);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucentStatus(this);
        setContentView(R.layout.benefit_prize_history_activity);
        findViewById(R.id.back).setOnClickListener(this);
        mStateTv = findViewById(R.id.state_tv);
        mStateTv.setOnClickListener(this);
        RecyclerView recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new HistoryAdapter();
        recyclerView.setAdapter(mAdapter);
        fetchData();
        StatRecorder.recordEvent("path_benefit_center", "prize_history_page_show");
    }

    private void fetchData() {
        showState("加载中...", false);
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        mSubscription = ApiService.getInstance().getBenefitPrizeHistory(new ApiService.ObserverCallBack<BaseResponse<BenefitPrizeHistory>>() {
            @Override
            public void onNext(BaseResponse<BenefitPrizeHistory> response) {
                if (response == null || response.resultCode != 2000) {
                    showState("加载失败，点击重试", true);
                    return;
                }
                List<BenefitPrizeHistory.HistoryList> list = response.result == null ? null : response.result.history_list;
                if (list == null || list.isEmpty()) {
                    mAdapter.setData(null);
                    showState("暂无记录", false);
                    return;
                }
                mStateTv.setVisibility(View.GONE);
                mAdapter.setData(list);
            }

            @Override
            public void onError(Throwable e) {
                TLog.e(TAG, "history error: %s", e.getMessage());
                showState("网络异常，点击重试", true);
            }
        });
    }

    private void showState(String text, boolean retry) {
        mStateTv.setVisibility(View.VISIBLE);
        mStateTv.setText(text);
        mStateTv.setTag(retry);
    }

    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.back) {
            onBackPressed();
        } else if (id == R.id.state_tv && Boolean.TRUE.equals(v.getTag())) {
            fetchData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }

    private static class HistoryAdapter extends RecyclerView.Adapter<HistoryHolder> {
        private final List<BenefitPrizeHistory.HistoryList> mData = new ArrayList<>();

        void setData(List<BenefitPrizeHistory.HistoryList> data) {
            mData.clear();
            if (data != null) {
                mData.addAll(data);
            }
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public HistoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.benefit_prize_history_item, parent, false);
            return new HistoryHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull HistoryHolder holder, int position) {
            holder.bind(mData.get(position));
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }
    }

    private static class HistoryHolder extends RecyclerView.ViewHolder {
        private final TextView mDescTv;
        private final TextView mTimeTv;
        private final TextView mCountTv;

        HistoryHolder(View itemView) {
            super(itemView);
            mDescTv = itemView.findViewById(R.id.desc);
            mTimeTv = itemView.findViewById(R.id.time);
            mCountTv = itemView.findViewById(R.id.count);
        }

        /**
         * A gain shows "+N", a spend (an exchange) its own minus sign.
         */
        void bind(BenefitPrizeHistory.HistoryList item) {
            mDescTv.setText(TextUtils.isEmpty(item.desc) ? item.type : item.desc);
            mTimeTv.setText(item.create_time);
            mCountTv.setText(item.count > 0 ? "+" + item.count : String.valueOf(item.count));
        }
    }
}

/*
 * Fetches the benefit history when the activity is created and shows it in a RecyclerView, with a
 * fragment container laid over the list for the loading, error and empty pages. fetchData puts up
 * the loading page, cancels any request still running and starts a new one. Its callback then
 * shows an error page whose retry calls fetchData again, shows an empty page, or hides the
 * container and hands the list to the adapter. The subscription is shared by fetchData and
 * onDestroy.
 */
package com.daltedex.module_idiomhero.benefit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltedex.dialer.base.ClickUtils;
import com.daltedex.dialer.base.activity.BaseAppCompatActivity;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.benefit.fragment.LoadingFragment;
import com.daltedex.module_idiomhero.benefit.model.BenefitPrizeHistory;
import com.daltedex.module_idiomhero.crosswords.net.ApiService;
import com.daltedex.module_idiomhero.crosswords.net.BaseResponse;
import com.daltedex.module_idiomhero.utils.StatusBarUtil;
import com.game.baseutil.pages.FragmentUtil;
import com.game.baseutil.pages.fragments.ErrorFragment;
import com.game.baseutil.pages.fragments.NoDataFragment;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * History of the benefit center ("碎片明细"): every prize fragment received and every exchange,
 * newest as the server sends them. Loading, error (with retry) and empty states are pages shown
 * over the list.
 */
public class BenefitPrizeHistoryActivity extends BaseAppCompatActivity implements View.OnClickListener {
    /**
     * Passed to NoDataFragment along with the empty-page text.
     */
    private static final String TAG = "BenefitPrizeHistory";

    private HistoryAdapter mAdapter;
    private View mStateContainer;
    private Subscription mSubscription;

    public static void start(Context context) {
        Intent intent = new Intent(context, BenefitPrizeHistoryActivity.class);
        // A non-Activity context has no task to start into, so Android requires
        // FLAG_ACTIVITY_NEW_TASK in that case.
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
        mStateContainer = findViewById(R.id.fragment_container);
        RecyclerView recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new HistoryAdapter();
        recyclerView.setAdapter(mAdapter);
        fetchData();
    }

    private void fetchData() {
        // Runs on every retry too, covering the list until the callback decides what to show.
        showState(LoadingFragment.newInstance());
        // Cancels any earlier request, so only the newest request's callback updates the screen.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        mSubscription = ApiService.getInstance().getBenefitPrizeHistory(new ApiService.ObserverCallBack<BaseResponse<BenefitPrizeHistory>>() {
            @Override
            public void onNext(BaseResponse<BenefitPrizeHistory> response) {
                if (response == null || response.resultCode != 2000) {
                    showState(ErrorFragment.newInstance(BenefitPrizeHistoryActivity.this::fetchData));
                    return;
                }
                List<BenefitPrizeHistory.HistoryList> list = response.result == null ? null : response.result.history_list;
                // A successful response with no result, no list or an empty list ends on the same
                // empty page.
                if (list == null || list.isEmpty()) {
                    showState(NoDataFragment.newInstance(TAG, "暂无记录", 0));
                    return;
                }
                // Hiding the container uncovers the list; showState makes the container visible
                // again on the next fetch.
                mStateContainer.setVisibility(View.GONE);
                mAdapter.setData(list);
            }

            @Override
            public void onError(Throwable e) {
                showState(ErrorFragment.newInstance(BenefitPrizeHistoryActivity.this::fetchData));
            }
        });
    }

    private void showState(Fragment page) {
        // The container has to be made visible before its fragment is replaced, since a successful
        // load left it GONE.
        mStateContainer.setVisibility(View.VISIBLE);
        FragmentUtil.replaceFragment(getSupportFragmentManager(), R.id.fragment_container, page);
    }

    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (v.getId() == R.id.back) {
            onBackPressed();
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
        /**
         * The adapter keeps its own list of the items, so later changes to the list passed in do
         * not reach it.
         */
        private final List<BenefitPrizeHistory.HistoryList> mData = new ArrayList<>();

        void setData(List<BenefitPrizeHistory.HistoryList> data) {
            // Replaces rather than appends, so each fetch shows exactly the latest list.
            mData.clear();
            mData.addAll(data);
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
            mDescTv.setText(item.desc);
            mTimeTv.setText(item.create_time);
            // Zero gets no sign: 3 shows "+3", 0 shows "0", and -2 shows "-2".
            mCountTv.setText(item.count > 0 ? "+" + item.count : String.valueOf(item.count));
        }
    }
}

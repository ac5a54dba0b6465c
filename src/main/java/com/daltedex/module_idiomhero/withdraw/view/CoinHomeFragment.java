/*
 * Shows the user's coin balance, its approximate cash value, daily and total coins and a history
 * list, and opens the withdraw activity from a button. newInstance stores a PropertyInfoResult in
 * the arguments, and onViewCreated renders it through refresh. refresh can be called again later
 * with new data, and each call also reloads the history list. Clicks go through ClickTraceAspect's
 * around advice, which runs onClickBody by way of CoinHomeFragmentClickClosure.
 */
package com.daltedex.module_idiomhero.withdraw.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cloud.autotrack.tracer.aspect.ClickTraceAspect;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.ClickUtils;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.withdraw.WithdrawActivity;
import com.daltedex.module_idiomhero.withdraw.model.PropertyInfoResult;
import com.daltedex.module_idiomhero.withdraw.utils.PropertyExchangeUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class CoinHomeFragment extends Fragment implements View.OnClickListener{

    private static final String TAG = "withdraw";
    /**
     * Argument key for the serialized PropertyInfoResult; newInstance writes it and onViewCreated
     * reads it.
     */
    private static final String EXTRA_USER_DATA = "extra_user_data";

    /**
     * The data last passed to refresh; onClickBody reads its coin count when it starts
     * WithdrawActivity.
     */
    private PropertyInfoResult mPropertyData;

    private View mWithdrawBtn;
    private TextView coinAmountTv;
    private TextView coinToCashAmountTv;
    private TextView myDailyAmountTv;
    private TextView totalCoinAmountTv;

    private PropertyHistoryRecyclerView mHistoryView;

    public static CoinHomeFragment newInstance(PropertyInfoResult data) {
        CoinHomeFragment fragment = new CoinHomeFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_USER_DATA, data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.coin_hero_home_fragment, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mWithdrawBtn = view.findViewById(R.id.withdraw_btn);
        mWithdrawBtn.setOnClickListener(this);

        coinAmountTv = view.findViewById(R.id.coin_amount_tv);
        coinToCashAmountTv = view.findViewById(R.id.coin_cash_tv);
        myDailyAmountTv = view.findViewById(R.id.daily_coin_amount_tv);
        totalCoinAmountTv = view.findViewById(R.id.total_coin_amount_tv);

        mHistoryView = view.findViewById(R.id.recycler);

        // Reads the data stored by newInstance, so the fragment is expected to be built through
        // that factory.
        PropertyInfoResult data = (PropertyInfoResult) getArguments().getSerializable(EXTRA_USER_DATA);
        refresh(data);
    }

    /**
     * Must run after onViewCreated, because it writes to the views looked up there. Its data must
     * be non-null, since its fields are read directly. Every call also starts a new history fetch.
     */
    public void refresh(PropertyInfoResult data) {
        mPropertyData = data;

        TLog.i(TAG, String.valueOf(mPropertyData));
        coinAmountTv.setText(String.valueOf(mPropertyData.coin));
        // getCashString formats redPackage, which is shown as an approximate yuan amount.
        coinToCashAmountTv.setText(String.format("≈%s元", PropertyExchangeUtil.getCashString(mPropertyData.redPackage)));
        myDailyAmountTv.setText(String.valueOf(mPropertyData.dailyCoins));
        totalCoinAmountTv.setText(String.valueOf(mPropertyData.allCoins));

        mHistoryView.refresh();
    }


    @Override
    public void onClick(View v) {
        // Builds a join point for this call and passes a closure to ClickTraceAspect's around
        // advice. The advice then invokes onClickBody with the fragment, view and join point held
        // in the closure.
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
        ClickTraceAspect.aspectOf().aroundOnClick(new CoinHomeFragmentClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    static final void onClickBody(CoinHomeFragment fragment, View v, JoinPoint joinPoint) {

        // Taps that ClickUtils.isFastClick reports as too quick are dropped before any action.
        if (ClickUtils.isFastClick()) {
            return;
        }

        // Only the withdraw button is handled. It opens WithdrawActivity with the current coin
        // count and records a stat event.
        if (v.getId() == R.id.withdraw_btn){
            WithdrawActivity.start(fragment.getContext(), fragment.mPropertyData.coin);
            StatRecorder.recordEvent("path_chuangjianghu_money", "withdraw_button_click");
        }

    }

    /**
     * Static description of onClick's execution. The static initializer fills it once, and every
     * join point built in onClick uses it.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;
    static {
        initJoinPoints();
    }
    private static void initJoinPoints() {
        Factory factory;
        factory = new Factory("CoinHomeFragment.java", CoinHomeFragment.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_idiomhero.withdraw.view.CoinHomeFragment", "android.view.View", "v", "", "void"), 76);
    }
}

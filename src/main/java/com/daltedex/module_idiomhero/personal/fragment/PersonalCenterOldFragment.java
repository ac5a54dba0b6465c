/*
 * Shows a personal-center screen with the user's coin and red-packet balances and two buttons that
 * open the withdraw and wallet screens. A UserData given to newInstance is kept in a field and
 * bound once onViewCreated has found the views. Clicks are not handled in onClick itself: it packs
 * the fragment, the clicked view and an AspectJ join point into a closure and hands it to
 * ClickTraceAspect.aroundClick. When the closure's run is invoked, it calls onClickBody, which
 * drops fast repeat clicks, records a stat event and starts the matching activity.
 */
package com.daltedex.module_idiomhero.personal.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.dialer.base.ClickUtils;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.crosswords.net.bean.UserData;
import com.daltedex.module_idiomhero.personal.WithdrawAdActivity;
import com.daltedex.module_idiomhero.withdraw.CoinHomeActivity;
import com.daltedex.module_idiomhero.withdraw.utils.PropertyExchangeUtil;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

public class PersonalCenterOldFragment extends Fragment implements View.OnClickListener {

    /**
     * Describes the onClick method for the tracer; built once in the static initializer and shared
     * by every onClick call.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;

    private Context mContext;

    /**
     * Stays null when the fragment is created without newInstance, in which case onViewCreated
     * binds nothing.
     */
    private UserData mUserData;

    private TextView mCoinAmountTv;
    private TextView mRedpacketAmountTv;

    private ConstraintLayout mInfoFlowContainer;
    private ImageView mInfoFlowView;

    private FrameLayout mAdView;
    private ImageView mIvAdTag;
    private TextView mAdDescTv;

    static {
        initJoinPoints();
    }

    /**
     * Builds the static join point for onClick; it must exist before any click, since onClick
     * passes clickJoinPoint to every join point it creates.
     */
    private static void initJoinPoints() {
        Factory factory;
        clickJoinPoint = (factory = new Factory("PersonalCenterOldFragment.java", PersonalCenterOldFragment.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.daltedex.module_idiomhero.personal.fragment.PersonalCenterOldFragment",
                "android.view.View", "v", "", "void"), 77);
    }

    public static PersonalCenterOldFragment newInstance(UserData userData) {
        PersonalCenterOldFragment fragment = new PersonalCenterOldFragment();
        fragment.mUserData = userData;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.personal_center_old_fragment, null);
        mContext = getContext();

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mCoinAmountTv = view.findViewById(R.id.coin_amount_tv);
        mRedpacketAmountTv = view.findViewById(R.id.redpacket_amount_tv);
        view.findViewById(R.id.withdraw_btn).setOnClickListener(this);
        view.findViewById(R.id.my_wallet_btn).setOnClickListener(this);
        mInfoFlowContainer = view.findViewById(R.id.ad_container);
        mInfoFlowView = view.findViewById(R.id.lottery_ad);
        mAdView = view.findViewById(R.id.adview);
        mIvAdTag = view.findViewById(R.id.ad_tag);
        mAdDescTv = view.findViewById(R.id.ad_desc);

        // Binding must wait until the text views above are assigned, because bindData returns
        // early while mCoinAmountTv is null.
        if (mUserData != null) {
            bindData(mUserData);
        }

        initAD();
    }

    private void initAD() {
    }

    /**
     * Does nothing before onViewCreated has run, and the data passed in is not stored in
     * mUserData, so it is not applied later. Coins are shown as a plain integer, and the
     * red-packet count is formatted by PropertyExchangeUtil.getCashString.
     */
    public void bindData(UserData data) {
        if (mCoinAmountTv == null) {
            return;
        }
        mCoinAmountTv.setText(String.valueOf(data.coins));
        mRedpacketAmountTv.setText(PropertyExchangeUtil.getCashString(data.redPackageNum));
    }

    /**
     * The static click handler, reached through PersonalCenterOldFragmentClickClosure.run with the
     * fragment passed explicitly. Ids other than the two buttons fall through with no action.
     */
    static final void onClickBody(PersonalCenterOldFragment fragment, View v, JoinPoint joinPoint) {
        // A fast repeat click is dropped before any stat is recorded or activity started.
        if (ClickUtils.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.withdraw_btn) {
            // The event is recorded before the activity starts, so each accepted tap is counted
            // once.
            StatRecorder.recordEvent("path_chuangjianghu_money", "personal_center_withdraw_click");
            WithdrawAdActivity.startActivity(fragment.getContext(), 12345);

        } else if (id == R.id.my_wallet_btn) {
            StatRecorder.recordEvent("path_chuangjianghu_money", "personal_center_my_wallet_click");
            CoinHomeActivity.start(fragment.getContext());
        }
    }

    @Override
    public void onClick(View v) {
        // Routes the click through the autotrack tracer aspect
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
        // aspectOf returns the aspect's shared instance.
        com.cloud.autotrack.tracer.aspect.ClickTraceAspect tracer = com.cloud.autotrack.tracer.aspect.ClickTraceAspect.aspectOf();
        // The order is fixed: the closure's run reads index 0 as the fragment, 1 as the view and 2
        // as the join point.
        Object[] args = {this, v, joinPoint};
        tracer.aroundClick(new PersonalCenterOldFragmentClickClosure(args).linkClosureAndJoinPoint(69648));
    }
}

/*
 * Shows a non-cancelable seven-day sign-in dialog. initData lays out the current seven-day cycle
 * from the signed-day count and today's flag, and the sign button only works when today is still
 * unsigned. A click on it passes the click aspect, a fast-click guard and a connectivity check,
 * then starts a reward ad. Only when the ad reports a reward and then closes does actionBtnClick
 * send the sign request. A successful reply updates the coin balance, posts the change, dismisses
 * this dialog and opens a coin-result dialog on the injected FragmentManager.
 */
package com.daltedex.module_idiomhero.crosswords.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cloud.autotrack.tracer.aspect.ClickTraceAspect;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.benefit.model.GetCoinChangeModel;
import com.daltedex.module_idiomhero.commercial.AdConstants;
import com.daltedex.module_idiomhero.commercial.ads.listener.IRewardPopListener;
import com.daltedex.module_idiomhero.commercial.ads.presenter.RewardAdPresenter;
import com.daltedex.module_idiomhero.common.EzParamUtils;
import com.daltedex.module_idiomhero.crosswords.coin.CoinManager;
import com.daltedex.module_idiomhero.crosswords.livedata.LiveEventBus;
import com.daltedex.module_idiomhero.crosswords.model.GetCoinResultInfo;
import com.daltedex.module_idiomhero.crosswords.net.BaseResponse;
import com.daltedex.module_idiomhero.crosswords.net.SignService;
import com.daltedex.module_idiomhero.crosswords.view.SignItemView;
import com.daltedex.module_idiomhero.utils.FastClickUtils;
import com.daltedex.module_idiomhero.utils.NetworkUtil;
import com.daltedex.module_idiomhero.withdraw.utils.PropertyExchangeUtil;
import com.eldedor.android.mediation.api.IMaterial;

import java.util.HashMap;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class CoinSignDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Number of day slots in one cycle; it sizes mItemViews and is the period used by initData's
     * cycle arithmetic.
     */
    private static final int ITEM_COUNT = 7;
    private SignItemView mSV1, mSV2, mSV3, mSV4, mSV5, mSV6, mSV7;
    private TextView mTips;
    private ImageView mActionBtn;
    /**
     * Slot views in day order, filled in onViewCreated so initData can loop over them by index.
     */
    private SignItemView[] mItemViews = new SignItemView[ITEM_COUNT];

    /**
     * Holds the sign request's subscription; dismissAllowingStateLoss clears it so a reply
     * arriving after dismissal is dropped.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();
    /**
     * Set only by getInstance: mSignedDays counts days already signed and mHasSignToday tells
     * whether today is among them.
     */
    private int mSignedDays;
    private boolean mHasSignToday;
    private Context mContext;
    private FragmentManager mFragmentManager;
    private RewardAdPresenter mRewardAdPresenter;


    /**
     * Values go straight into fields, not arguments; initData reads both during onViewCreated.
     */
    public static CoinSignDialogFragment getInstance(int signedDays, boolean hasSigned) {
        CoinSignDialogFragment fragment = new CoinSignDialogFragment();
        fragment.mSignedDays = signedDays;
        fragment.mHasSignToday = hasSigned;
        return fragment;
    }


    /**
     * The coin-result dialog after a successful sign is shown on this manager, so it has to be set
     * before a sign request completes.
     */
    public void setFragmentManager(FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back press and outside taps do not dismiss; only the close button or a finished sign
        // request close it.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_coin_sign, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = getContext();
        mSV1 = view.findViewById(R.id.sv_item1);
        mSV2 = view.findViewById(R.id.sv_item2);
        mSV3 = view.findViewById(R.id.sv_item3);
        mSV4 = view.findViewById(R.id.sv_item4);
        mSV5 = view.findViewById(R.id.sv_item5);
        mSV6 = view.findViewById(R.id.sv_item6);
        mSV7 = view.findViewById(R.id.sv_item7);
        mTips = view.findViewById(R.id.tv_tips);
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        mActionBtn = view.findViewById(R.id.tv_action);
        mItemViews[0] = mSV1;
        mItemViews[1] = mSV2;
        mItemViews[2] = mSV3;
        mItemViews[3] = mSV4;
        mItemViews[4] = mSV5;
        mItemViews[5] = mSV6;
        mItemViews[6] = mSV7;
        // initData indexes every slot in mItemViews, so it has to run after the array is filled.
        initData();

        // Creates the presenter that handleClick calls for the sign button.
        initRewardAD();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // requestFeature has to come before super.onActivityCreated, where DialogFragment sets the
        // dialog's content view; requesting a feature after that throws.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        super.onActivityCreated(savedInstanceState);
        StatRecorder.recordEvent("path_chuangjianghu_homepage", "coin_sign_dialog_show");
        // Styling needs a window; without one only the show event is recorded.
        if (window == null) return;
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    /**
     * Each slot gets its day number as prize, days already signed are checked and, if today is
     * unsigned, today's slot is marked as waiting. For example, 9 signed days and not signed today
     * give count 10 and first day 8, so slots show days 8 to 14, slots 0 and 1 (days 8 and 9) are
     * checked because 7 + i < 9, and slot 2 (day 10) waits.
     */
    private void initData() {
        // count is the day number being signed today, or the last signed day when today is already
        // done.
        int count = mSignedDays;
        if (!mHasSignToday) {
            count += 1;
        }
        // first day number of the seven-day cycle that contains the current sign day
        int fi = (count - 1) / ITEM_COUNT * ITEM_COUNT + 1;
        for (int i = 0; i < ITEM_COUNT; i++) {
            SignItemView itemView = mItemViews[i];
            itemView.setPrize(fi + i);
            // fi / ITEM_COUNT * ITEM_COUNT equals fi - 1, the number of days before this cycle, so
            // slot i is checked when its day is within mSignedDays.
            if (fi / ITEM_COUNT * ITEM_COUNT + i < mSignedDays) {
                itemView.setChecked();
            }
            if (!mHasSignToday && count == (fi + i)) {
                itemView.setWaitReceiveStatus();
            }
        }

        // Days left until day 30, with one less when today is already signed. With 9 signed and
        // today unsigned, count is 10 and d is 20; with 9 signed including today, count is 9 and d
        // is 21 - 1 = 20.
        int d = 30 - count;
        if (mHasSignToday) d = d - 1;
        if (d > 0) {
            String content = String.format("还有%d天即可领取惊喜奖励", d);
            SpannableString ss = new SpannableString(content);
            // Colours only the number, which starts after the two leading characters and ends at
            // the day character.
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#E02020")), 2, content.indexOf("天"), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            mTips.setText(ss);
        } else {
            mTips.setText("今天即可领取惊喜奖励");
        }
        // Only an unsigned day gets a click listener, so a signed button shows its image but does
        // nothing.
        if (!mHasSignToday) {
            mActionBtn.setOnClickListener(this);
            mActionBtn.setImageResource(R.drawable.bg_sign_btn);
        } else {
            mActionBtn.setImageResource(R.drawable.bg_signed_btn);
        }
    }

    // routed through the click-tracking aspect, which then runs handleClick
    @Override
    public void onClick(View v) {
        ClickTraceAspect.aspectOf().aroundClick(new CoinSignDialogOnClickClosure(new Object[]{this, v, Factory.makeJP(onClickJoinPoint,this, this, v)}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Static description of onClick, built once at class load, from which each click's join point
     * is made.
     */
    private static JoinPoint.StaticPart onClickJoinPoint = null;
    static {
        Factory factory = new Factory("CoinSignDialogFragment.java", CoinSignDialogFragment.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig(
                "1", "onClick", "com.daltedex.module_idiomhero.crosswords.dialog.CoinSignDialogFragment", "android.view.View",
                "v", "", "void"), 182);
    }
    
    /**
     * Static so the closure can call it; finalObject is the fragment that received the click.
     */
    static final void handleClick(CoinSignDialogFragment finalObject, View v, JoinPoint joinPoint) {
        if (v.getId() == R.id.iv_close) {
            StatRecorder.recordEvent("path_chuangjianghu_homepage", "coin_sign_dialog_close_btn_clk");
            finalObject.dismissAllowingStateLoss();
        } else if (v.getId() == R.id.tv_action) {
            // Rapid repeat taps are dropped before any event is recorded or ad started.
            if (FastClickUtils.getInstance().isFastDoubleClick()) {
                return;
            }
            StatRecorder.recordEvent("path_chuangjianghu_homepage", "coin_sign_dialog_get_btn_clk");
            if (!NetworkUtil.isConnected(finalObject.mContext)) {
                ToastUtil.showMessage(finalObject.mContext, "当前网络不佳，请检查网络设置");
            } else {
                // The sign request is not sent here; it waits for the ad listener set up in
                // initRewardAD.
                finalObject.mRewardAdPresenter.startRewardAD();
            }
        }
    }
    
    private void initRewardAD() {
        // The listener keeps its own mRewarded flag across the callbacks of this presenter.
        mRewardAdPresenter = new RewardAdPresenter(getContext(), AdConstants.getZGTU(), new IRewardPopListener() {
            private boolean mRewarded;

            @Override
            public void onFetchAdSuccess(IMaterial iMaterial) {
            }

            @Override
            public void onFetchAdFailed() {
                // Failing to fetch an ad ends the attempt with the network toast; no sign request
                // is made.
                ToastUtil.showMessage(mContext, "当前网络不佳，请检查网络设置");
            }

            @Override
            public void onAdDisable() {
            }

            @Override
            public void onAdShow() {
            }

            @Override
            public void onAdClick() {
            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onAdClose() {
                // The sign request runs when the ad closes, only if onReward fired.
                if (mRewarded) {
                    // Reset so a later close without a new reward does not sign again.
                    mRewarded = false;
                    actionBtnClick();
                }
            }

            @Override
            public void onReward() {
                mRewarded = true;
            }
        });
        mRewardAdPresenter.setLoadingDialog(new VideoLoadingDialog(getContext(), true));
    }

    /**
     * Sends the sign request with a fixed parameter set and the account token; it runs on an IO
     * thread and delivers on the main thread.
     */
    private void actionBtnClick() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("task_name", "signin_v2");
        params.put("is_double", false);
        params.put("add_cnt", 1);
        params.put("add_type", "zhuitou");

        // Added to the composite so a dismissal unsubscribes it.
        mCompositeSubscription.add(NetHandler.createService(SignService.class).getCoinResult(AccountUtil.getAuthToken(), params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<GetCoinResultInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A transport failure shows the network toast and leaves the dialog open
                        // for another try.
                        ToastUtil.showMessage(mContext, "当前网络不佳，请检查网络设置");
                    }

                    @Override
                    public void onNext(BaseResponse<GetCoinResultInfo> baseResponse) {
                        // A missing body, any result code other than 2000 or an empty result is
                        // treated like a network failure, and the dialog stays open.
                        if (baseResponse == null || baseResponse.resultCode != 2000 || baseResponse.result == null) {
                            ToastUtil.showMessage(mContext, "当前网络不佳，请检查网络设置");
                            return;
                        }
                        // The balance is stored before the isSuccess check, so even a refused
                        // repeat sign syncs the total coins.
                        CoinManager.getInst().setTotalCoinsData(baseResponse.result.coinTotalNum);

                        if (!baseResponse.result.isSuccess) {
                            // A refused sign closes the dialog without showing any reward.
                            ToastUtil.showMessage(mContext, "每天只能签到一次，不可重复签到哦～");
                            dismissAllowingStateLoss();
                            return;
                        }

                        // Subscribers to the coin-change event get the new total and money after a
                        // one-second delay.
                        LiveEventBus.get().with("msg_get_coin", GetCoinChangeModel.class).postDelay(new GetCoinChangeModel(baseResponse.result.coinTotalNum, baseResponse.result.money), 1000L);

                        int getCoin = baseResponse.result.coinNum;
                        int totalCoin = baseResponse.result.coinTotalNum;
                        String money = PropertyExchangeUtil.getCashString(baseResponse.result.money);
                        // Dismissing clears mCompositeSubscription, which unsubscribes this
                        // subscriber; the rest of this onNext still runs because it is already
                        // executing.
                        dismissAllowingStateLoss();
                        String content = String.format("签到奖励%d金币", getCoin);
                        // EzParamUtils picks which coin-result dialog to show; both get the same
                        // values and tag.
                        if (EzParamUtils.isNewCoinDialog()) {
                            GetCoinZTDialogFragment.getInstance(getCoin, totalCoin, baseResponse.result.cnt, money, content, AdConstants.AD_GET_COIN_SUCCESS_DIALOG_FLOW_TU).show(mFragmentManager, "double_dialog");
                        } else {
                            GetCoinDialogExpFragment.getInstance(getCoin, totalCoin, baseResponse.result.cnt, money, content, AdConstants.AD_GET_COIN_SUCCESS_DIALOG_FLOW_TU).show(mFragmentManager, "double_dialog");
                        }

                    }
                }));
    }


    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
        // Runs after the dismissal so a pending sign reply is dropped whenever the dialog closes
        // through this method.
        mCompositeSubscription.clear();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mRewardAdPresenter != null){
            // The presenter is nulled after destroy so a second dismissal does not destroy it
            // again.
            mRewardAdPresenter.onDestroy();
            mRewardAdPresenter = null;
        }
    }
}

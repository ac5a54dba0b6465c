/*
 * Shows a non-cancelable progress dialog that compares the coupons held with the coupons needed,
 * and lets the user either watch a rewarded video to earn more coupons or go on to withdrawal.
 * onViewCreated reads the arguments from newInstance, and bindData then picks one of three button
 * states and redraws the text and progress bar. The cooldown check in bindData reads the last ad
 * close time and a per-date close count from preferences. Closing a rewarded ad updates those
 * values, and if the reward fired, a coupon request refreshes the held count and runs bindData
 * again. The countdown and the request share one CompositeSubscription, which onDestroyView
 * clears.
 */
package com.daltedex.module_idiomhero.personal.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daltedex.dialer.base.ClickUtils;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.baseutil.net.NetworkUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.BaseDialogFragment;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.commercial.AdConstants;
import com.daltedex.module_idiomhero.commercial.RiskControlUtil;
import com.daltedex.module_idiomhero.commercial.ads.listener.IAdListener;
import com.daltedex.module_idiomhero.commercial.ads.listener.IRewardPopListener;
import com.daltedex.module_idiomhero.commercial.ads.presenter.EmbededAdPresenter;
import com.daltedex.module_idiomhero.commercial.ads.presenter.RewardAdPresenter;
import com.daltedex.module_idiomhero.commercial.ads.view.AdContainer;
import com.daltedex.module_idiomhero.commercial.ads.view.AdCustomMaterialView;
import com.daltedex.module_idiomhero.common.IdiomHeroEntry;
import com.daltedex.module_idiomhero.crosswords.net.ApiService;
import com.daltedex.module_idiomhero.crosswords.net.BaseResponse;
import com.daltedex.module_idiomhero.personal.model.CouponInfo;
import com.daltedex.module_idiomhero.utils.ContextUtil;
import com.daltedex.module_idiomhero.utils.DateUtil;
import com.daltedex.module_idiomhero.withdraw.WithdrawConstant;
import com.daltedex.module_idiomhero.withdraw.utils.ServerTimeHelper;
import com.eldedor.android.mediation.api.IEmbeddedMaterial;
import com.eldedor.android.mediation.api.IMaterial;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

/**
 * @描述：整合实验
 */
public class WithdrawProgressDialogFragmentExp extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Argument keys that newInstance writes and onViewCreated reads back.
     */
    public final static String KEY_NEED_COUPONS = "key_need_coupons";
    public final static String KEY_HAVE_COUPONS = "key_have_coupons";
    public final static String KEY_DIALOG_TITLE = "key_dialog_title";
    public final static String KEY_EXCHANGE_TYPE = "key_exchange_type";
    /**
     * Cooldown in milliseconds, used once three ads have been closed on the current date: it is
     * added to the stored close time and also caps the remaining wait.
     */
    private static final long VIDEO_AD_INTERVAL = 5000;
    /**
     * Preferences key holding the server time of the last rewarded-ad close, written by
     * setLastVideoAdTime.
     */
    private static final String KEY_VIDEO_AD_SECOND_IN_FUTURE = "key_withdraw_video_ad_second_in_future";
    /**
     * Prefix joined with DateUtil.getDate(serverTime), so each date keeps its own close counter.
     */
    private static final String KEY_VIDEO_AD_DAILY_COUNT_PRE = "key_withdraw_video_ad_daily_count_";
    private View mClose;
    private TextView mTvTitle;
    private TextView mTvCouponCost;
    private TextView mTvProgress;
    private ProgressBar mProgressbar;
    private View mBottomConfirm;
    private TextView mTvConfirm;
    private View mPlayIcon;
    private TextView mCashCouponBtn;
    private String mTitle;
    private int mNeedCoupons;
    private int mHaveCoupons;
    private int mExchangeType; //提现类型
    /**
     * Button state that drives showDialogUI and onClick; starting as TYPE_NEED_VIDEO makes the
     * first bindData run the cooldown check.
     */
    private int mDialogType = TYPE_NEED_VIDEO;
    private final static int TYPE_NEED_VIDEO = 1; // 需要广告
    private final static int TYPE_VIDEO_WAITING = 2; //倒计时
    private final static int TYPE_CAN_WITHDRAW = 3; //可提现

    /**
     * Set straight on the instance by newInstance rather than kept in the arguments, so it is not
     * restored with them; every use checks it for null.
     */
    private OnDialogClickListener mListener;

    /**
     * Shared by the countdown and the coupon request; onDestroyView clears and nulls it, and
     * userTagStartCountDown recreates it when null.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();
    private RewardAdPresenter rewardAdPresenter;
    /**
     * Remaining cooldown in milliseconds, set by bindData only when it chooses the waiting state.
     */
    private long mSecondInFuture;
    private AdContainer adH5Container;
    private EmbededAdPresenter mEmbededAdPresenter;
    private AdCustomMaterialView adCustomMaterialView;

    /**
     * @param haveCoupons 当前进度
     * @param needCoupons 可提现需要进度数
     */
    public static WithdrawProgressDialogFragmentExp newInstance(String title, int needCoupons, float haveCoupons, int exchangeType, OnDialogClickListener listener) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_DIALOG_TITLE, title);
        bundle.putInt(KEY_NEED_COUPONS, needCoupons);
        bundle.putFloat(KEY_HAVE_COUPONS, haveCoupons);
        bundle.putInt(KEY_EXCHANGE_TYPE, exchangeType);
        WithdrawProgressDialogFragmentExp dialog = new WithdrawProgressDialogFragmentExp();
        dialog.setArguments(bundle);
        dialog.mListener = listener;
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.hideTitle();
        // Set again in onViewCreated; with it, back press and outside taps do not dismiss, leaving
        // the close button, the withdraw path, auto-close and an icon-ad click as the exits.
        setCancelable(false);
        return inflater.inflate(R.layout.withdraw_dialog_coupon_progress_exp, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setCancelable(false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mTitle = bundle.getString(KEY_DIALOG_TITLE);
            mNeedCoupons = bundle.getInt(KEY_NEED_COUPONS);
            // The cast truncates toward zero, so 4.9 held coupons count and display as 4.
            mHaveCoupons = (int) bundle.getFloat(KEY_HAVE_COUPONS);
            mExchangeType = bundle.getInt(KEY_EXCHANGE_TYPE);
        }
        initView(view);
        bindData();
        // The small-exchange type logs its own event names here and in onClick.
        if (mExchangeType == WithdrawConstant.VALUE_SMALL_EXCHANGE_SHOW_PROGRESS_DIALOG) {
            StatRecorder.recordEvent("path_chuangjianghu_money", "withdraw_30_progress_dialog_show");
        } else {
            StatRecorder.recordEvent("path_chuangjianghu_money", "withdraw_progress_dialog_show");
        }
    }

    /**
     * Reaching the target always selects the withdraw state; otherwise the cooldown is checked
     * only from the need-video state, so a running wait is not recomputed.
     */
    private void bindData() {
        if (mHaveCoupons >= mNeedCoupons) {
            mDialogType = TYPE_CAN_WITHDRAW;
        } else {
            if (mDialogType == TYPE_NEED_VIDEO) {
                long now = ServerTimeHelper.getServerTime();
                int cnt = PrefUtil.getKeyInt(KEY_VIDEO_AD_DAILY_COUNT_PRE + DateUtil.getDate(now), 0);
                // The cooldown starts with the third close of the day; with fewer closes the user
                // can watch again at once.
                if (cnt >= 3) {
                    // Example: last close at T and now is T+2000 gives T+5000-(T+2000) = 3000 ms
                    // of waiting; at T+6000 the result is -1000 and the state stays need-video.
                    long remain = PrefUtil.getKeyLong(KEY_VIDEO_AD_SECOND_IN_FUTURE, 0) + VIDEO_AD_INTERVAL - now;
                    if (remain > 0) {
                        // A stored time later than now would give more than the interval; for
                        // example, a stored T+3000 with now at T gives 8000, which is clipped to
                        // 5000.
                        if (remain > VIDEO_AD_INTERVAL) {
                            remain = VIDEO_AD_INTERVAL;
                        }
                        mDialogType = TYPE_VIDEO_WAITING;
                        mSecondInFuture = remain;
                    }
                }
            }
        }
        // showDialogUI writes the waiting label first; the countdown started in setProgressUI then
        // overwrites it with the seconds on each tick.
        showDialogUI();
        setProgressUI();
    }

    private void initView(View view) {
        mClose = view.findViewById(R.id.iv_close);
        mTvTitle = view.findViewById(R.id.tv_title);
        mTvCouponCost = view.findViewById(R.id.tv_coupon_cost);
        mTvProgress = view.findViewById(R.id.tv_progress);
        mProgressbar = view.findViewById(R.id.pb_progress);
        mBottomConfirm = view.findViewById(R.id.rl_bottom_confirm);
        mTvConfirm = view.findViewById(R.id.tv_confirm);
        mPlayIcon = view.findViewById(R.id.iv_play);
        mCashCouponBtn = view.findViewById(R.id.cash_coupon_btn);

        mBottomConfirm.setOnClickListener(this);
        mClose.setOnClickListener(this);
        adH5Container = view.findViewById(R.id.ad_h5_container);
        // The cash-coupon button gets a click listener and the icon ad is requested only when ads
        // are allowed; otherwise the button is hidden.
        if (IdiomHeroEntry.shouldShowAd()) {
            mCashCouponBtn.setOnClickListener(this);
            showNagaIconAd();
        } else {
            mCashCouponBtn.setVisibility(View.GONE);
        }
    }

    private void setProgressUI() {
        // Guards against being called from an async callback after the fragment has detached,
        // since getString and ContextCompat need a context.
        if (getContext() == null) return;
        mTvTitle.setText(mTitle);
        String highLightText = String.valueOf(mNeedCoupons);
        String s1 = String.format(getString(R.string.withdraw_dialog_progress_cost_coupon_title), mNeedCoupons);
        // The highlight goes on the first occurrence of the number's digits in the formatted text,
        // so a template with the same digits earlier would highlight that spot instead.
        int index = s1.indexOf(highLightText);

        //必需使用SpannableString create 字符串
        SpannableString spannableString = new SpannableString(s1);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.withdraw_dialog_progress_highlight));
        spannableString.setSpan(colorSpan, index, index + highLightText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mTvCouponCost.setText(spannableString);

        // For example, 12 held of 30 gives "12/30", with the held count tinted using the same
        // color span.
        String need = String.format("%d/%d", mHaveCoupons, mNeedCoupons);
        String highHaveText = String.valueOf(mHaveCoupons);
        index = need.indexOf(highHaveText);
        SpannableString spannableString2 = new SpannableString(need);
        spannableString2.setSpan(colorSpan, index, highHaveText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mTvProgress.setText(spannableString2);

        // Multiplying before dividing keeps the percentage: 12*100/30 = 40, whereas 12/30*100
        // would be 0. This assumes mNeedCoupons is positive.
        mProgressbar.setProgress(mHaveCoupons * 100 / mNeedCoupons);

        if (mDialogType == TYPE_VIDEO_WAITING) {
            // Converts milliseconds to whole seconds, rounding up: 3000 gives 3 and 2500 also
            // gives 3.
            final long ts = (long) Math.ceil(mSecondInFuture / 1000f);
            userTagStartCountDown(ts);
        }
    }

    /**
     * Counts down once per second on the main thread and returns the button to need-video when the
     * count finishes.
     */
    private void userTagStartCountDown(final long ts) {
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }
        // Clearing cancels any earlier countdown, and also any pending coupon request, because
        // both share this composite.
        mCompositeSubscription.clear();

        // interval emits 0,1,2,… starting at once; take(ts+1) and the map turn this into ts down
        // to 0. For ts=3 the values 3,2,1,0 arrive over about three seconds, and then the sequence
        // completes.
        Subscription subscription = Observable.interval(0, 1, TimeUnit.SECONDS)
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .take((int) ts + 1)
                .map(new Func1<Long, Long>() {
                    @Override
                    public Long call(Long aLong) {
                        return ts - aLong;
                    }
                })
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onCompleted() {
                        // Only the view is redrawn here; bindData does not run again, so the daily
                        // count is not checked again until the next bind.
                        mDialogType = TYPE_NEED_VIDEO;
                        showDialogUI();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // Ticks can still arrive while the views are being torn down, so the label
                        // is null-checked.
                        if (mTvConfirm != null) {
                            mTvConfirm.setText(String.format(getString(R.string.withdraw_dialog_progress_video_waiting_hint), aLong));
                        }
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    private void showDialogUI() {
        if (getContext() == null) {
            return;
        }
        //button 均为圆角填充式设计 只需改字
        switch (mDialogType) {
            case TYPE_NEED_VIDEO: {
                mBottomConfirm.setBackgroundResource(R.drawable.withdraw_bg_dialog_progress_confirm_video_bg);
                mTvConfirm.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                mTvConfirm.setText(getString(R.string.withdraw_dialog_progress_get));
                mPlayIcon.setVisibility(View.VISIBLE);
                break;
            }
            case TYPE_VIDEO_WAITING: {
                mBottomConfirm.setBackgroundResource(R.drawable.withdraw_bg_dialog_progress_confirm_video_bg);
                mTvConfirm.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                mTvConfirm.setText(getString(R.string.withdraw_dialog_progress_video_waiting_hint_no_seconds));
                mPlayIcon.setVisibility(View.GONE);
                break;
            }
            case TYPE_CAN_WITHDRAW: {
                mBottomConfirm.setBackgroundResource(R.drawable.withdraw_bg_dialog_progress_confirm_video_bg);
                mTvConfirm.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                mTvConfirm.setText(getString(R.string.withdraw_dialog_progress_go_withdraw));
                mPlayIcon.setVisibility(View.GONE);
                break;
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Releases the reward presenter and cancels the countdown and any in-flight request;
        // nulling the composite lets userTagStartCountDown recreate it later.
        super.onDestroyView();
        if (rewardAdPresenter != null) {
            rewardAdPresenter.onDestroy();
            rewardAdPresenter = null;
        }
        if (mCompositeSubscription != null) {
            mCompositeSubscription.clear();
            mCompositeSubscription = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps on any button are dropped.
        if (ClickUtils.isFastClick()) {
            return;
        }
        // While the state is waiting, tapping confirm does nothing, because neither branch below
        // matches.
        if (v == mBottomConfirm) {
            if (mDialogType == TYPE_NEED_VIDEO) {
                if (mExchangeType == WithdrawConstant.VALUE_SMALL_EXCHANGE_SHOW_PROGRESS_DIALOG) {
                    StatRecorder.recordEvent("path_chuangjianghu_money", "withdraw_30_progress_dialog_watch_ad_click");
                } else {
                    StatRecorder.recordEvent("path_chuangjianghu_money", "withdraw_progress_dialog_watch_ad_click");
                }
                showRewardAD();
            }
            if (mDialogType == TYPE_CAN_WITHDRAW) {
                StatRecorder.recordEvent("path_chuangjianghu_money", "withdraw_progress_dialog_go_withdraw_click");
                // The withdraw callback runs before the dismiss.
                if (mListener != null) {
                    mListener.gotoWithdraw();
                }
                dismissAllowingStateLoss();
            }
        } else if (v == mClose) {
            if (mExchangeType == WithdrawConstant.VALUE_SMALL_EXCHANGE_SHOW_PROGRESS_DIALOG) {
                StatRecorder.recordEvent("path_chuangjianghu_money", "withdraw_30_progress_dialog_close_click");
            } else {
                StatRecorder.recordEvent("path_chuangjianghu_money", "withdraw_progress_dialog_close_click");
            }
            // The dialog is dismissed before the listener's onDismiss runs.
            dismissAllowingStateLoss();
            if (mListener != null) {
                mListener.onDismiss();
            }
        } else if (v == mCashCouponBtn) {
            ToastUtil.showMessageInCenter(getContext(), "网络开小差了，稍后重试");
        }
    }

    /**
     * 获取奖励激励视频广告
     */
    private void showRewardAD() {
        // The presenter and its listener are created on the first tap and reused on later taps, so
        // the mRewarded flag lives across repeated shows.
        int id = AdConstants.getZGTU();
        if (rewardAdPresenter == null) {
            rewardAdPresenter = new RewardAdPresenter(getContext(), id, new IRewardPopListener() {
                // Set by onReward and reset in onAdClose, so each rewarded show sends at most one
                // coupon request.
                private boolean mRewarded;

                @Override
                public void onAdShow() {
                }

                @Override
                public void onReward() {
                    mRewarded = true;
                }

                @Override
                public void onFetchAdFailed() {
                    ToastUtil.showMessageInCenter(getContext(), "加载视频广告失败，请稍候重试～");
                }

                @Override
                public void onAdClose() {
                    // The close time and the daily count are recorded before the coupon request,
                    // which is sent only if onReward fired. The next call to bindData then sees
                    // this ad in the cooldown check.
                    setLastVideoAdTime();
                    if (mRewarded) {
                        mRewarded = false;
                        onAdFinished();
                    }
                }

                @Override
                public void onAdClick() {
                }

                @Override
                public void onFetchAdSuccess(IMaterial material) {
                }

                @Override
                public void onAdDisable() {
                }

                @Override
                public void onVideoComplete() {
                }
            });
        }
        rewardAdPresenter.startRewardAD();
    }

    /**
     * Because the date key comes from server time, the counter rolls over with DateUtil's date.
     * For example, the third close on a date raises that date's count to 3, so the next bindData
     * applies the cooldown.
     */
    private void setLastVideoAdTime() {
        long now = ServerTimeHelper.getServerTime();
        PrefUtil.setKey(KEY_VIDEO_AD_SECOND_IN_FUTURE, now);
        String key = KEY_VIDEO_AD_DAILY_COUNT_PRE + DateUtil.getDate(now);
        PrefUtil.setKey(key, PrefUtil.getKeyInt(key, 0) + 1);
    }

    /**
     * Requests a coupon after a rewarded ad and refreshes the dialog from the server's total.
     */
    private void onAdFinished() {
        if (getContext() == null) {
            return;
        }
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtil.showMessageInCenter(getContext(), "网络异常，请稍候重试～");
        }
        // The request joins the shared composite, so onDestroyView or a new countdown cancels it.
        mCompositeSubscription.add(ApiService.getInstance().addCoupon(new ApiService.ObserverCallBack<BaseResponse<CouponInfo>>() {
            @Override
            public void onNext(BaseResponse<CouponInfo> response) {
                // The response can arrive after the fragment has detached.
                if (getContext() == null) {
                    return;
                }
                if (response == null) {
                    ToastUtil.showMessageInCenter(getContext(), "服务异常，请稍候重试～");
                    return;
                }
                // Code 20051 shows the server's own errMsg, and code 20052 shows a fixed
                // daily-limit message; any other code, or a zero count, falls through to the
                // generic error.
                if (response.resultCode == 20051) {
                    ToastUtil.showMessageInCenter(getContext(), response.errMsg);
                    return;
                }
                if (response.resultCode == 20052) {
                    ToastUtil.showMessageInCenter(getContext(), "今日获得提现券数量已达上限");
                    return;
                }
                // Counts as success only with resultCode 2000, a non-null result and a positive
                // count. The server's totalCount replaces the local count rather than being added
                // to it.
                if (response.resultCode == 2000 && response.result != null && response.result.count > 0) {
                    ToastUtil.showMessageInCenter(getContext(), (int) (response.result.count) + "枚提现券已入账");
                    mHaveCoupons = (int) response.result.totalCount;

                    // Runs the state choice again: reaching the target switches to withdraw, and
                    // otherwise the new close count may start the cooldown.
                    bindData();
                    if (mListener != null) {
                        // The int total is passed where the listener takes a float, together with
                        // whether the target is met.
                        mListener.onCouponAdd(mHaveCoupons, mHaveCoupons >= mNeedCoupons);
                    }
                    // The small-exchange type closes itself once the target is met; other types
                    // stay open and show the withdraw label.
                    if (mHaveCoupons >= mNeedCoupons && mExchangeType == WithdrawConstant.VALUE_SMALL_EXCHANGE_SHOW_PROGRESS_DIALOG) {
                        dismissAllowingStateLoss();
                        if (mListener != null) {
                            mListener.onDismiss();
                        }
                    }
                } else {
                    ToastUtil.showMessageInCenter(getContext(), "服务异常，请稍候重试～");
                }
            }

            @Override
            public void onError(Throwable e) {
                // Uses the application context so the toast works even if the fragment has
                // detached.
                ToastUtil.showMessage(BaseUtil.getAppContext(), "网络异常，请检查网络后重试");
            }
        }));
    }

    /**
     * gotoWithdraw fires on confirm in the withdraw state, onCouponAdd after each successful
     * grant, and onDismiss after the close button or the small-exchange auto-close.
     */
    public interface OnDialogClickListener {
        void gotoWithdraw();

        void onCouponAdd(float totalNum, boolean isFinished);

        void onDismiss();
    }

    /**
     * Requests the icon ad into adH5Container unless the activity is gone or RiskControlUtil
     * blocks it; the presenter and material view are created once and then reused.
     */
    private void showNagaIconAd() {
        if (!ContextUtil.activityIsAlive(getActivity())) return;
        if (RiskControlUtil.closeNagaIcon(AdConstants.AD_NAGA_APP_DIALOG_TU)) {
            return;
        }
        if (mEmbededAdPresenter == null) {
            mEmbededAdPresenter = new EmbededAdPresenter(AdConstants.AD_NAGA_APP_DIALOG_TU);
        }
        if (adCustomMaterialView == null) {
            adCustomMaterialView = new AdCustomMaterialView(R.layout.ad_naga_icon);
        }
        StatRecorder.recordEvent("path_chuangjianghu_money", "application_wall_dialog_pre_request");
        mEmbededAdPresenter.showEmbededAd(adH5Container, adCustomMaterialView, new IAdListener() {
            @Override
            public void onFetchAdSuccess(IMaterial material) {
                if (!ContextUtil.activityIsAlive(getActivity())) return;
                // The container becomes visible only for embedded material, and only while the
                // activity is alive.
                if (!(material instanceof IEmbeddedMaterial)) return;
                adH5Container.setVisibility(View.VISIBLE);
                StatRecorder.recordEvent("path_chuangjianghu_money", "application_wall_dialog_show");
            }

            @Override
            public void onFetchAdFailed() {
                ToastUtil.showMessageInCenter(getContext(), "网络开小差了，稍后重试");
            }

            @Override
            public void onAdDisable() {
            }

            @Override
            public void onAdClick() {
                // Clicking the icon ad dismisses the dialog.
                dismissAllowingStateLoss();
                StatRecorder.recordEvent("path_chuangjianghu_money", "application_wall_dialog_click");
            }
        });
    }
}

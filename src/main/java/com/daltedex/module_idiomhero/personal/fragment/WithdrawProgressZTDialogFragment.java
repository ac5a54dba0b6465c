/*
 * Shows a non-cancelable dialog with a coupon progress bar toward a withdrawal, plus ways to earn
 * more coupons. bindData picks one of three states from the have/need counts and a stored per-day
 * video count. showDialogUI then styles the confirm button, and setProgressUI fills the texts and
 * bar, starting an Rx countdown in the waiting state. The confirm button either plays a reward
 * video, whose close triggers a coupon request, or hands off to the listener to withdraw. A second
 * button acts on an embedded ad material loaded by embedAd, and onResume credits that action when
 * the user comes back; every server reply refreshes mHaveCoupons and the UI.
 */
package com.daltedex.module_idiomhero.personal.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daltedex.base.tplog.TLog;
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
import com.daltedex.module_idiomhero.common.MessageEvent;
import com.daltedex.module_idiomhero.crosswords.dialog.GetCoinZTDialogFragment;
import com.daltedex.module_idiomhero.crosswords.net.ApiService;
import com.daltedex.module_idiomhero.crosswords.net.BaseResponse;
import com.daltedex.module_idiomhero.personal.manager.ZhuiTouManager;
import com.daltedex.module_idiomhero.personal.model.CouponInfo;
import com.daltedex.module_idiomhero.utils.ContextUtil;
import com.daltedex.module_idiomhero.utils.DateUtil;
import com.daltedex.module_idiomhero.withdraw.WithdrawConstant;
import com.daltedex.module_idiomhero.withdraw.utils.ServerTimeHelper;
import com.eldedor.android.mediation.api.IEmbeddedMaterial;
import com.eldedor.android.mediation.api.IMaterial;
import com.eldedor.android.mediation.impl.zg.monitor.ZGUtils;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

/**
 * 提现进度弹窗
 */
public class WithdrawProgressZTDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Argument keys read back in onViewCreated; the held coupon count is stored as a float but
     * read back as an int.
     */
    public static final String KEY_DIALOG_TITLE = "key_dialog_title";
    public static final String KEY_NEED_COUPONS = "key_need_coupons";
    public static final String KEY_HAVE_COUPONS = "key_have_coupons";
    public static final String KEY_EXCHANGE_TYPE = "key_exchange_type";

    /**
     * States held in mDialogType: NEED_VIDEO shows the play icon, VIDEO_WAITING shows a countdown
     * during which confirm does nothing, CAN_WITHDRAW shows the go-withdraw text.
     */
    private static final int TYPE_NEED_VIDEO = 1;
    private static final int TYPE_VIDEO_WAITING = 2;
    private static final int TYPE_CAN_WITHDRAW = 3;

    /**
     * Wait in milliseconds after the last video close, applied only once three videos were closed
     * that day; setProgressUI divides the remainder by 1000 to get countdown seconds.
     */
    private static final long VIDEO_AD_INTERVAL = 5000;

    private View mClose;
    private TextView mTvTitle;
    private TextView mTvCouponCost;
    private TextView mTvProgress;
    private ProgressBar mProgressbar;
    private View mBottomConfirm;
    private TextView mTvConfirm;
    private View mPlayIcon;
    private TextView mCashCouponBtn;
    private ConstraintLayout mZhuitouView;
    private ImageView mZhuitouIcon;
    private TextView mZhuitouName;
    private RelativeLayout mBg;
    private TextView mInstallTxt;
    private TextView mOpenTxt;

    private String mTitle;
    private int mNeedCoupons;
    private int mHaveCoupons;
    /**
     * Only the countdown's onCompleted sets this back to NEED_VIDEO; bindData tests the wait rule
     * only while it is still NEED_VIDEO.
     */
    private int mDialogType = TYPE_NEED_VIDEO;
    /**
     * Remaining wait in milliseconds, despite the name; set by bindData and capped at
     * VIDEO_AD_INTERVAL.
     */
    private long mSecondInFuture;
    /**
     * Holds the countdown and the coupon requests; onDestroyView clears and nulls it, and
     * userTagStartCountDown recreates it when null.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();
    private OnDialogClickListener mListener;
    /**
     * Stores the server time of the last reward-video close, not a count of seconds; written by
     * setLastVideoAdTime and read by bindData.
     */
    private static final String KEY_VIDEO_AD_SECOND_IN_FUTURE = "key_withdraw_video_ad_second_in_future";
    /**
     * Prefix for per-day video counters; the DateUtil day string is appended, so each date has its
     * own key and a new day starts from 0.
     */
    private static final String KEY_VIDEO_AD_DAILY_COUNT_PRE = "key_withdraw_video_ad_daily_count_";
    private RewardAdPresenter rewardAdPresenter;
    private EmbededAdPresenter mEmbededAdPresenter;
    private AdCustomMaterialView adCustomMaterialView;
    private AdContainer adH5Container;
    /**
     * Embedded ad material behind the cash-coupon button; while it is null the button only shows a
     * retry toast.
     */
    private IEmbeddedMaterial mMaterial;
    private AdCustomMaterialView adZhuiguangCustomMaterialView;
    private EmbededAdPresenter mZTEmbededAdPresenter;
    private int mExchangeType;
    /**
     * Set when the cash-coupon button fires the material's action, so onResume knows the user is
     * returning from it; requestTixian clears it once a non-null response arrives.
     */
    private boolean mHasClick;

    /**
     * The listener is kept in a field, not in the Bundle, so a fragment recreated by the system
     * has a null listener; every use of mListener checks for null.
     */
    public static WithdrawProgressZTDialogFragment newInstance(String title, int needCoupons, float haveCoupons, int exchangeType,
                                                               OnDialogClickListener listener) {
        WithdrawProgressZTDialogFragment f = new WithdrawProgressZTDialogFragment();
        Bundle args = new Bundle();
        args.putString(KEY_DIALOG_TITLE, title);
        args.putInt(KEY_NEED_COUPONS, needCoupons);
        args.putFloat(KEY_HAVE_COUPONS, haveCoupons);
        args.putInt(KEY_EXCHANGE_TYPE, exchangeType);
        f.setArguments(args);
        f.mListener = listener;
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        hideTitle();
        // Back presses and outside taps do not dismiss the dialog, so it closes only through the
        // close button, the withdraw path, an icon-ad click or the auto-dismiss after a coupon
        // credit.
        setCancelable(false);
        return inflater.inflate(R.layout.withdraw_dialog_coupon_progress_zt, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setCancelable(false);

        Bundle arguments = getArguments();
        if (arguments != null) {
            mTitle = arguments.getString(KEY_DIALOG_TITLE);
            mNeedCoupons = arguments.getInt(KEY_NEED_COUPONS);
            // The cast truncates a fractional count, e.g. 9.8 becomes 9.
            mHaveCoupons = (int) arguments.getFloat(KEY_HAVE_COUPONS);
            mExchangeType = arguments.getInt(KEY_EXCHANGE_TYPE);
        }

        // initView must run before bindData, because bindData's UI steps write into the views it
        // looks up.
        initView(view);
        bindData();

        // The exchange type only selects which stat event name is recorded; the click handlers
        // split the same way.
        if (mExchangeType == WithdrawConstant.VALUE_SMALL_EXCHANGE_SHOW_PROGRESS_DIALOG) {
            StatRecorder.recordEvent("path_chuangjianghu_money", "withdraw_30_progress_dialog_show");
        } else {
            StatRecorder.recordEvent("path_chuangjianghu_money", "withdraw_progress_dialog_show");
        }
    }

    private void bindData() {
        // Enough coupons always wins: with have 10 and need 10 the state becomes CAN_WITHDRAW
        // whatever the video count is.
        if (mHaveCoupons >= mNeedCoupons) {
            mDialogType = TYPE_CAN_WITHDRAW;
        } else {
            // Example: the third video of the day closed at T and now is T+2000, so count 3 >= 3
            // and timeLeft = (T+5000)-(T+2000) = 3000, giving VIDEO_WAITING with 3000 ms. At
            // T+6000, timeLeft is -1000 and the state stays NEED_VIDEO. The first three videos of
            // a day never wait.
            if (mDialogType == TYPE_NEED_VIDEO) {
                long currentTime = ServerTimeHelper.getServerTime();
                String todayStr = DateUtil.getDate(currentTime);
                int videoDailyCount = PrefUtil.getKeyInt(KEY_VIDEO_AD_DAILY_COUNT_PRE + todayStr, 0);
                if (videoDailyCount >= 3) {
                    long lastVideoTime = PrefUtil.getKeyLong(KEY_VIDEO_AD_SECOND_IN_FUTURE, 0);
                    long timeLeft = (lastVideoTime + VIDEO_AD_INTERVAL) - currentTime;
                    if (timeLeft > 0) {
                        // Keeps the wait at most VIDEO_AD_INTERVAL even when the stored time lies
                        // after the current server time.
                        if (timeLeft > VIDEO_AD_INTERVAL) {
                            timeLeft = VIDEO_AD_INTERVAL;
                        }
                        mDialogType = TYPE_VIDEO_WAITING;
                        mSecondInFuture = timeLeft;
                    }
                }
            }
        }
        // Button styling runs before setProgressUI, which may start the countdown that overwrites
        // the button text each second.
        showDialogUI();
        setProgressUI();
    }

    private void initView(View view) {
        this.mClose = view.findViewById(R.id.iv_close);
        mTvTitle = view.findViewById(R.id.tv_title);
        mTvCouponCost = view.findViewById(R.id.tv_coupon_cost);
        mTvProgress = view.findViewById(R.id.tv_progress);
        mProgressbar = view.findViewById(R.id.pb_progress);
        mBottomConfirm = view.findViewById(R.id.rl_bottom_confirm);
        mTvConfirm = view.findViewById(R.id.tv_confirm);
        mPlayIcon = view.findViewById(R.id.iv_play);
        mCashCouponBtn = view.findViewById(R.id.cash_coupon_btn);

        mBottomConfirm.setOnClickListener(this);
        this.mClose.setOnClickListener(this);

        adH5Container = view.findViewById(R.id.ad_h5_container);
        mZhuitouView = view.findViewById(R.id.zhuitou_view);
        mZhuitouIcon = view.findViewById(R.id.img_app_icon);
        mZhuitouName = view.findViewById(R.id.zhuitou_name);
        mBg = view.findViewById(R.id.bg);
        mInstallTxt = view.findViewById(R.id.install_txt);
        mOpenTxt = view.findViewById(R.id.open_txt);

        // The span runs from index 4 to the end, which covers the "+4" after the four leading
        // characters; the same is done for "+2" below. These match the 4 and 2 coupons onResume
        // requests through requestTixian.
        String str = "安装应用+4";
        SpannableString spannableString = new SpannableString(str);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.withdraw_progress_dialog_yellow_txt)), 4, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mInstallTxt.setText(spannableString);

        str = "打开应用+2";
        spannableString = new SpannableString(str);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.withdraw_progress_dialog_yellow_txt)), 4, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mOpenTxt.setText(spannableString);

        // With ads off the cash-coupon button is hidden and no embedded ad is loaded here.
        if (IdiomHeroEntry.shouldShowAd()) {
            mCashCouponBtn.setOnClickListener(this);
            embedAd();
        } else {
            mCashCouponBtn.setVisibility(View.GONE);
        }
    }

    private void setProgressUI() {
        // Returns without touching views when the fragment is not attached.
        if (getContext() == null) {
            return;
        }

        mTvTitle.setText(mTitle);

        String needCouponStr = String.valueOf(mNeedCoupons);
        String haveCouponStr = String.valueOf(mHaveCoupons);

        // The need count is highlighted at its first occurrence in the formatted title, found with
        // indexOf on its decimal text.
        String costCouponString = String.format(getString(R.string.withdraw_dialog_progress_cost_coupon_title), mNeedCoupons);
        int colorIndex = costCouponString.indexOf(needCouponStr);
        SpannableString costCouponSpannable = new SpannableString(costCouponString);
        ForegroundColorSpan costCouponSpan = new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.withdraw_dialog_progress_highlight));
        costCouponSpannable.setSpan(costCouponSpan,
                colorIndex,
                colorIndex + needCouponStr.length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        mTvCouponCost.setText(costCouponSpannable);

        // Example: have 7 and need 10 give "7/10", and indexOf("7") is 0.
        String progress = String.format("%d/%d", mHaveCoupons, mNeedCoupons);

        colorIndex = progress.indexOf(haveCouponStr);
        SpannableString progressSpannable = new SpannableString(progress);
        progressSpannable.setSpan(costCouponSpan, colorIndex, haveCouponStr.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        mTvProgress.setText(progressSpannable);

        // Integer percentage, truncated: have 7 and need 10 give 70, have 2 and need 3 give 66.
        // mNeedCoupons must be nonzero; onResume uses the same formula.
        int p = mHaveCoupons * 100 / mNeedCoupons;
        mProgressbar.setProgress(p);

        if (mDialogType == TYPE_VIDEO_WAITING) {
            // Rounds up to whole seconds, so 3000 ms counts from 3 and 3001 ms counts from 4.
            userTagStartCountDown((long) Math.ceil(mSecondInFuture / 1000f));
        }
    }

    /**
     * Counts ts down to 0 once per second on the main thread, writing each value into the confirm
     * text.
     */
    private void userTagStartCountDown(final long ts) {
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }
        // clear unsubscribes everything in the composite, including any pending coupon request,
        // not just an earlier countdown, so at most one countdown runs.
        mCompositeSubscription.clear();
        // Example with ts = 3: interval emits 0 at once, then 1, 2 and 3 a second apart; take(4)
        // stops there, map turns them into 3, 2, 1, 0, and onCompleted then restores NEED_VIDEO.
        Subscription subscription = Observable
                .interval(0, 1L, TimeUnit.SECONDS)
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .take((int) ts + 1)
                .map(new Func1<Long, Long>() {
                    @Override
                    public Long call(Long v) {
                        long sec = ts - v;
                        return sec;
                    }
                })
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onCompleted() {
                        // Restyles the button only; the progress text and bar stay as they were.
                        mDialogType = TYPE_NEED_VIDEO;
                        showDialogUI();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Long sec) {
                        if (mTvConfirm != null) {
                            mTvConfirm.setText(String.format(getString(R.string.withdraw_dialog_progress_video_waiting_hint), sec));
                        }
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    /**
     * Each state sets the same background and text color but its own text and play-icon
     * visibility; any other value leaves the button unchanged.
     */
    private void showDialogUI() {
        if (getContext() == null) {
            return;
        }
        switch (mDialogType) {
            case TYPE_NEED_VIDEO:
                mBottomConfirm.setBackgroundResource(R.drawable.withdraw_bg_dialog_progress_confirm_video_bg);
                mTvConfirm.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                mTvConfirm.setText(getString(R.string.withdraw_dialog_progress_get));
                mPlayIcon.setVisibility(View.VISIBLE);
                break;
            case TYPE_VIDEO_WAITING:
                mBottomConfirm.setBackgroundResource(R.drawable.withdraw_bg_dialog_progress_confirm_video_bg);
                mTvConfirm.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                mTvConfirm.setText(getString(R.string.withdraw_dialog_progress_video_waiting_hint_no_seconds));
                mPlayIcon.setVisibility(View.GONE);
                break;
            case TYPE_CAN_WITHDRAW:
                mBottomConfirm.setBackgroundResource(R.drawable.withdraw_bg_dialog_progress_confirm_video_bg);
                mTvConfirm.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                mTvConfirm.setText(getString(R.string.withdraw_dialog_progress_go_withdraw));
                mPlayIcon.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the reward presenter, so a later showRewardAD would build a new one.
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
        // Drops taps that ClickUtils judges to come too quickly after the previous one.
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (v == mBottomConfirm) {
            // In VIDEO_WAITING neither branch below matches, so a tap on confirm during the
            // countdown does nothing.
            if (mDialogType == TYPE_NEED_VIDEO) {
                if (mExchangeType == WithdrawConstant.VALUE_SMALL_EXCHANGE_SHOW_PROGRESS_DIALOG) {
                    StatRecorder.recordEvent("path_chuangjianghu_money", "withdraw_30_progress_dialog_watch_ad_click");
                } else {
                    StatRecorder.recordEvent("path_chuangjianghu_money", "withdraw_progress_dialog_watch_ad_click");
                }
                showRewardAD();
            }

            // showRewardAD does not change mDialogType, so at most one of these two branches runs
            // per tap.
            if (mDialogType == TYPE_CAN_WITHDRAW) {
                StatRecorder.recordEvent("path_chuangjianghu_money", "withdraw_progress_dialog_go_withdraw_click");
                if (mListener != null) {
                    mListener.gotoWithdraw();
                }
                // The listener is told to withdraw before the dialog closes; the close path below
                // instead dismisses first and then calls onDismiss.
                dismissAllowingStateLoss();
            }

        } else if (v == mClose) {
            if (mExchangeType == WithdrawConstant.VALUE_SMALL_EXCHANGE_SHOW_PROGRESS_DIALOG) {
                StatRecorder.recordEvent("path_chuangjianghu_money", "withdraw_30_progress_dialog_close_click");
            } else {
                StatRecorder.recordEvent("path_chuangjianghu_money", "withdraw_progress_dialog_close_click");
            }
            dismissAllowingStateLoss();
            if (mListener != null) {
                mListener.onDismiss();
            }
        } else if (v == mCashCouponBtn) {
            // mMaterial is null before an ad loads, after a failed load, and after requestTixian
            // credits a coupon.
            if (mMaterial == null) {
                ToastUtil.showMessageInCenter(getContext(), "网络开小差了，稍后重试");
            } else {
                // The flag is set before callToAction leaves the screen, so the onResume that
                // follows credits the action.
                mHasClick = true;
                mMaterial.callToAction(v);
                ZhuiTouManager.getInstance().zhuiTouAction(mMaterial);
            }
        }
    }

    /**
     * The presenter is built once and reused for later taps; its listener, with its mRewarded
     * flag, lives as long as the presenter.
     */
    private void showRewardAD() {
        int adZGTU = AdConstants.getZGTU();
        if (rewardAdPresenter == null) {
            rewardAdPresenter = new RewardAdPresenter(getContext(), adZGTU, new IRewardPopListener() {
                // Set by onReward and consumed in onAdClose, so a video closed before the reward
                // still records the time and count but requests no coupon.
                private boolean mRewarded;

                @Override
                public void onAdShow() {
                }

                @Override
                public void onAdClick() {
                }

                @Override
                public void onAdClose() {
                    // The time and daily count are recorded when the video closes, before the
                    // coupon request, so the next bindData sees the new count. The coupon is
                    // requested only if onReward fired.
                    setLastVideoAdTime();
                    if (mRewarded) {
                        mRewarded = false;
                        onAdFinished();
                    }
                }

                @Override
                public void onAdDisable() {
                }

                @Override
                public void onFetchAdSuccess(IMaterial adMaterial) {
                }

                @Override
                public void onFetchAdFailed() {
                    ToastUtil.showMessageInCenter(getContext(), "加载视频广告失败，请稍候重试～");
                }

                @Override
                public void onReward() {
                    mRewarded = true;
                }

                @Override
                public void onVideoComplete() {
                }
            });
        }
        rewardAdPresenter.startRewardAD();
    }

    /**
     * Both the stored time and the counter key come from the same server time, so bindData
     * compares values from one clock; the count grows by one per video close.
     */
    private void setLastVideoAdTime() {
        long currentTime = ServerTimeHelper.getServerTime();
        PrefUtil.setKey(KEY_VIDEO_AD_SECOND_IN_FUTURE, currentTime);

        String todayStr = DateUtil.getDate(currentTime);
        int videoDailyCount = PrefUtil.getKeyInt(KEY_VIDEO_AD_DAILY_COUNT_PRE + todayStr, 0);
        PrefUtil.setKey(KEY_VIDEO_AD_DAILY_COUNT_PRE + todayStr, videoDailyCount + 1);
    }

    /**
     * Requests a coupon credit for a finished reward video; the network toast does not stop the
     * request from being sent.
     */
    private void onAdFinished() {
        if (getContext() == null) {
            return;
        }
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtil.showMessageInCenter(getContext(), "网络异常，请稍候重试～");
        }

        mCompositeSubscription.add(ApiService.getInstance().addCoupon(new ApiService.ObserverCallBack<BaseResponse<CouponInfo>>() {
            @Override
            public void onNext(final BaseResponse<CouponInfo> response) {
                if (getContext() == null) {
                    return;
                }
                if (response == null) {
                    ToastUtil.showMessageInCenter(getContext(), "服务异常，请稍候重试～");
                    return;
                }
                // Codes are checked in order: 20051 shows the server's errMsg, 20052 a daily-limit
                // toast, and only code 2000 with a result and a positive count credits anything;
                // everything else gets the generic service toast.
                if (response.resultCode == 20051) {
                    ToastUtil.showMessageInCenter(getContext(), response.errMsg);
                    return;
                }
                if (response.resultCode == 20052) {
                    ToastUtil.showMessageInCenter(getContext(), "今日获得提现券数量已达上限");
                    return;
                }
                if (response.resultCode == 2000 && response.result != null && response.result.count > 0) {
                    int coupon = (int) response.result.count;
                    ToastUtil.showMessageInCenter(getContext(), coupon + "枚提现券已入账");

                    // Takes the server's total rather than adding count locally, so the dialog
                    // follows the server's figure.
                    mHaveCoupons = (int) response.result.totalCount;

                    // Recomputes the state; e.g. a total reaching the need turns the confirm
                    // button into go-withdraw.
                    bindData();

                    if (mListener != null) {
                        mListener.onCouponAdd(mHaveCoupons, mHaveCoupons >= mNeedCoupons);
                    }

                    // For the small exchange type the dialog closes itself once enough coupons are
                    // held; other types stay open showing go-withdraw.
                    if (mHaveCoupons >= mNeedCoupons) {
                        if (mExchangeType == WithdrawConstant.VALUE_SMALL_EXCHANGE_SHOW_PROGRESS_DIALOG) {
                            dismissAllowingStateLoss();
                            if (mListener != null) {
                                mListener.onDismiss();
                            }
                        }
                    }
                } else {
                    ToastUtil.showMessageInCenter(getContext(), "服务异常，请稍候重试～");
                }
            }

            @Override
            public void onError(Throwable e) {
                // Uses the application context so the toast can show even when the fragment is
                // detached.
                ToastUtil.showMessage(BaseUtil.getAppContext(), "网络异常，请检查网络后重试");
            }
        }));
    }

    /**
     * Fallback icon ad shown in the same adH5Container; skipped when the activity is no longer
     * alive or RiskControlUtil turns it off for this ad unit.
     */
    private void showNagaIconAd() {
        if (!ContextUtil.activityIsAlive(getActivity())) {
            return;
        }
        if (RiskControlUtil.closeNagaIcon(AdConstants.AD_NAGA_APP_DIALOG_TU)) {
            return;
        }
        // Presenter and material view are created lazily and reused for later calls.
        if (mEmbededAdPresenter == null) {
            mEmbededAdPresenter = new EmbededAdPresenter(AdConstants.AD_NAGA_APP_DIALOG_TU);
        }
        if (adCustomMaterialView == null) {
            adCustomMaterialView = new AdCustomMaterialView(R.layout.ad_naga_icon);
        }

        StatRecorder.recordEvent("path_chuangjianghu_money", "application_wall_dialog_pre_request");
        mEmbededAdPresenter.showEmbededAd(adH5Container, adCustomMaterialView, new IAdListener() {
            @Override
            public void onFetchAdSuccess(IMaterial adMaterial) {
                if (!ContextUtil.activityIsAlive(getActivity())) {
                    return;
                }
                // Only an embedded material makes the container visible and records the show
                // event.
                if (adMaterial instanceof IEmbeddedMaterial) {
                    adH5Container.setVisibility(View.VISIBLE);
                    StatRecorder.recordEvent("path_chuangjianghu_money", "application_wall_dialog_show");
                }
            }

            @Override
            public void onFetchAdFailed() {
                ToastUtil.showMessageInCenter(getContext(), "网络开小差了，稍后重试");
            }

            @Override
            public void onAdClick() {
                // Clicking the icon ad closes this dialog before recording the click.
                dismissAllowingStateLoss();
                StatRecorder.recordEvent("path_chuangjianghu_money", "application_wall_dialog_click");
            }

            @Override
            public void onAdDisable() {

            }

        });
    }

    /**
     * Loads the embedded ad behind the cash-coupon button; success swaps the material in through
     * showZhuitou, failure clears it and falls back to the icon ad.
     */
    private void embedAd() {
        if (this.mZTEmbededAdPresenter == null) {
            this.mZTEmbededAdPresenter = new EmbededAdPresenter(AdConstants.TU_ZG_BOOMB_ENTRY);
        }

        if (adZhuiguangCustomMaterialView == null) {
            adZhuiguangCustomMaterialView = new AdCustomMaterialView(R.layout.ad_naga_icon);
        }
        mZTEmbededAdPresenter.showEmbededAd(adH5Container, adZhuiguangCustomMaterialView, new IAdListener() {

            @Override
            public void onAdClick() {
            }

            @Override
            public void onFetchAdSuccess(IMaterial adMaterial) {
                TLog.i("qu_progress_dialog", "onFetchAdSuccess");
                // Destroys the previous material before replacing it, since embedAd runs again
                // from onResume and after each credited coupon.
                if (mMaterial != null) {
                    mMaterial.destroy();
                    mMaterial = null;
                }
                showZhuitou(adMaterial);
            }

            @Override
            public void onFetchAdFailed() {
                TLog.i("qu_progress_dialog", "onFetchAdFailed");
                // Clearing mMaterial makes the cash-coupon button show the retry toast until a
                // later load succeeds.
                mMaterial = null;
                goneZhuitou();
                showNagaIconAd();
            }

            @Override
            public void onAdDisable() {

            }
        });
    }

    /**
     * Without a material: hides the app row, sets the button text and plain background, then tries
     * the icon ad.
     */
    private void goneZhuitou() {
        mZhuitouView.setVisibility(View.GONE);
        mCashCouponBtn.setText("领取提现券+50");
        mBg.setBackgroundResource(R.drawable.withdraw_bg_dialog_progress_exp);
        showNagaIconAd();
    }

    /**
     * Only an IEmbeddedMaterial is used; any other material leaves the views as they are. The
     * impression is recorded on adH5Container, then the app row is shown and the container hidden.
     */
    private void showZhuitou(IMaterial adMaterial) {
        boolean isEmbededMat = adMaterial instanceof IEmbeddedMaterial;
        if (isEmbededMat) {
            TLog.i("zhuiguang_click", "IEmbeddedMaterial:" + adMaterial);
        }
        if (isEmbededMat) {
            this.mMaterial = (IEmbeddedMaterial) adMaterial;
            mMaterial.onImpressionForCallToAction(adH5Container);
            if (mMaterial == null) {
                TLog.i("zhuiguang_click", "mMaterial == null");
                goneZhuitou();
            } else {
                TLog.i("zhuiguang_click", "mMaterial != null");
                mZhuitouView.setVisibility(View.VISIBLE);
                mCashCouponBtn.setText("领取提现券+6");
                setZhuitouView(mMaterial);
                adH5Container.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fills the app row with the material's title and its icon through Glide; media type 0 records
     * an install show and 1 an open show, other types record nothing, matching the split in
     * onResume.
     */
    private void setZhuitouView(IEmbeddedMaterial mMaterial) {
        String title = mMaterial.getTitle();
        String iconUrl = mMaterial.getIconUrl();
        int mediaType = mMaterial.getMediaType();
        mZhuitouName.setText(title);
        mBg.setBackgroundResource(R.drawable.withdraw_progress_dialog_zt_bg);
        Glide.with(getContext()).load(iconUrl).into(mZhuitouIcon);
        if (mediaType == 0) {
            StatRecorder.recordEvent("path_zt_dialog", "progress_dialog_install_show");
        } else if (mediaType == 1) {
            StatRecorder.recordEvent("path_zt_dialog", "progress_dialog_open_show");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        TLog.i("qu_progress_dialog", "onresume");
        // Refreshes the bar with the same truncated percentage as setProgressUI.
        mProgressbar.setProgress(mHaveCoupons * 100 / mNeedCoupons);
        // Coming back after a cash-coupon click credits by media type; otherwise, with ads on, a
        // new embedded ad is requested.
        if (mHasClick && mMaterial != null) {
            TLog.i("qu_progress_dialog", "mHasClick && mMaterial != null");
            if (mMaterial.getMediaType() == 0) {
                TLog.i("qu_progress_dialog", "getMediaType == 0");
                // Type 0 credits 4 only once the package that ZhuiTouManager names is installed;
                // if not, mHasClick stays true and the next resume checks again.
                if (ZGUtils.isPackageInstalled(getContext(), ZhuiTouManager.getInstance().getPackName())) {
                    TLog.i("qu_progress_dialog", "install finish");
                    requestTixian(4);
                    StatRecorder.recordEvent("path_zt_dialog", "progress_dialog_install_click");
                }
            } else if (mMaterial.getMediaType() == 1) {
                TLog.i("qu_progress_dialog", "getMediaType == 1");
                // Type 1 credits 2 on the first resume after the click, with no further check.
                requestTixian(2);
                StatRecorder.recordEvent("path_zt_dialog", "progress_dialog_open_click");
            }
            // Re-shows the app row for the same material while the request is pending.
            showZhuitou(mMaterial);
        } else if (IdiomHeroEntry.shouldShowAd()) {
            TLog.i("qu_progress_dialog", "embedAd()");
            // Without a pending click, every resume requests a fresh embedded ad when ads are
            // enabled.
            embedAd();
        }
    }

    /**
     * Requests a credit of the given amount for the ad action; on success shows a reward dialog
     * and, once it closes, refreshes progress and reloads the ad.
     */
    private void requestTixian(float coupons) {
        if (getContext() == null) {
            return;
        }
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtil.showMessageInCenter(getContext(), "网络异常，请稍候重试～");
        }

        mCompositeSubscription.add(ApiService.getInstance().addDownCoupon(coupons, new ApiService.ObserverCallBack<BaseResponse<CouponInfo>>() {
            @Override
            public void onNext(final BaseResponse<CouponInfo> response) {
                TLog.i("cash_coupon", "addDownCoupon:" + (response == null ? "null" : String.valueOf(response.resultCode)));
                if (getContext() == null) {
                    return;
                }
                if (response == null) {
                    ToastUtil.showMessageInCenter(getContext(), "服务异常，请稍候重试～");
                    return;
                }
                // Cleared only for a non-null response, so a null response leaves the flag set and
                // a later resume sends the request again.
                mHasClick = false;
                if (response.resultCode == 20051) {
                    ToastUtil.showMessageInCenter(getContext(), response.errMsg);
                    return;
                }
                if (response.resultCode == 20052) {
                    ToastUtil.showMessageInCenter(getContext(), "今日获得提现券数量已达上限");
                    return;
                }
                if (response.resultCode == 2000 && response.result != null && response.result.count > 0) {
                    // Clears the material so the cash-coupon button shows the retry toast until
                    // embedAd loads a new one.
                    mMaterial = null;
                    int coupon = (int) response.result.totalCount;
                    String msg = coupon + "";
                    // Broadcasts the new total as a string under the
                    // "get_coin_dialog_update_coupon" event name for EventBus subscribers.
                    EventBus.getDefault().post(new MessageEvent("get_coin_dialog_update_coupon", msg));
                    // The reward dialog shows the amount just credited, while its dismiss callback
                    // below applies the new total.
                    GetCoinZTDialogFragment dialogFragment = GetCoinZTDialogFragment.getInstance(0,
                            (int) response.result.count);
                    dialogFragment.show(getFragmentManager(), "get_cash_coupon_dialog");
                    dialogFragment.setListener(new GetCoinZTDialogFragment.IDismissCallback() {
                        @Override
                        public void onDismiss() {
                            mHaveCoupons = (int) response.result.totalCount;
                            // Refreshes only the texts and the bar; mDialogType and the confirm
                            // button are left as they were.
                            setProgressUI();
                            embedAd();
                        }
                    });
                } else {
                    ToastUtil.showMessageInCenter(getContext(), "服务异常，请稍候重试～");
                }

            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.showMessage(BaseUtil.getAppContext(), "网络异常，请检查网络后重试");
            }
        }));
    }

    /**
     * Callbacks to the host: gotoWithdraw from the go-withdraw tap, onDismiss on close or
     * auto-dismiss, and onCouponAdd after a reward-video credit, with the int total widened to
     * float and canWithdraw true when have >= need.
     */
    public interface OnDialogClickListener {

        void gotoWithdraw();

        void onDismiss();

        void onCouponAdd(float haveCoupons, boolean canWithdraw);
    }
}

/*
 * Shows a full-screen reward dialog that cannot be cancelled and offers the coin amount given to
 * newInstance, with a pulsing open button. Tapping open starts a rewarded video through
 * RewardAdPresenter. When the ad closes, coins are requested from the server only if the ad
 * reported a reward first. On success the dialog dismisses, updates the CoinManager total, opens
 * one of two coin-result dialogs and hands the result to the registered OnVideoCloseCallBack. On
 * error it shows a toast and dismisses. The presenter and animation start in onViewCreated and are
 * released in onDestroyView, so the open button works only between those two calls.
 */
package com.daltedex.module_idiomhero.crosswords.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.commercial.AdConstants;
import com.daltedex.module_idiomhero.commercial.ads.listener.IRewardPopListener;
import com.daltedex.module_idiomhero.commercial.ads.presenter.RewardAdPresenter;
import com.daltedex.module_idiomhero.common.EzParamUtils;
import com.daltedex.module_idiomhero.crosswords.coin.CoinManager;
import com.daltedex.module_idiomhero.crosswords.model.GetCoinResultInfo;
import com.daltedex.module_idiomhero.crosswords.net.ApiService;
import com.daltedex.module_idiomhero.crosswords.view.lottery.BraetheInterpolator;
import com.daltedex.module_idiomhero.manager.SoundManager;
import com.daltedex.module_idiomhero.withdraw.utils.PropertyExchangeUtil;
import com.eldedor.android.mediation.api.IMaterial;

import rx.subscriptions.CompositeSubscription;

/**
 * desc 惊喜红包弹窗(实验version)
 */
public class SurpriseRedPacketNewDialogExp extends DialogFragment implements View.OnClickListener {
    /**
     * Bundle key that newInstance writes and onCreate reads back.
     */
    private static final String KEY_COINS = "key_coins";
    /**
     * Holds the pulse on the open button; runScaleAnimation fills and starts it, and
     * cancelAnimation stops it.
     */
    private AnimatorSet mAnimatorSet = new AnimatorSet();
    /**
     * Optional receiver, called only after a coin fetch succeeds with non-null data.
     */
    private OnVideoCloseCallBack mOnClickListener;
    private ImageView ivOpen;
    private ImageView ivClose;
    private TextView mPrizeTv;
    private Context mContext;
    /**
     * Coin amount from the arguments; stays 0 when the key is absent.
     */
    private int mCoins;
    private TextView mExchangeTv;
    private ImageView mCouponTipbg;
    private ImageView mCouponTip;
    /**
     * Collects coin-fetch subscriptions; onDestroyView clears it and sets it to null.
     */
    private CompositeSubscription mSubscription = new CompositeSubscription();
    /**
     * Created in initRewardAD on each view creation; onDestroyView destroys it and sets it to
     * null.
     */
    private RewardAdPresenter mRewardAdPresenter;

    public interface OnVideoCloseCallBack {
        void onVideoClose(GetCoinResultInfo resultInfo);
    }

    /**
     * Passing the amount through arguments rather than a field lets it survive the fragment being
     * recreated by the framework.
     */
    public static SurpriseRedPacketNewDialogExp newInstance(int coins) {
        Bundle args = new Bundle();
        args.putInt(KEY_COINS, coins);
        SurpriseRedPacketNewDialogExp fragment = new SurpriseRedPacketNewDialogExp();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back press and outside touches do not close the dialog; only the close button or a fetch
        // result dismisses it.
        setCancelable(false);
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey(KEY_COINS)) {
            mCoins = bundle.getInt(KEY_COINS);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the error toast in the fetch callback.
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_surprise_red_packet_exp, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ivOpen = view.findViewById(R.id.iv_open);
        ivClose = view.findViewById(R.id.iv_close);
        mPrizeTv = view.findViewById(R.id.tv_prize);
        mExchangeTv = view.findViewById(R.id.tv_exchange);
        mCouponTipbg = view.findViewById(R.id.tip_bg);
        mCouponTip = view.findViewById(R.id.tip);

        mPrizeTv.setText(mCoins + "金币");
        // One yuan is counted as 10000 coins: 2500 coins gives 0.25, shown as "≈0.25元现金".
        float value = ((float) mCoins) / ((float) 10000);
        mExchangeTv.setText("≈" + value + "元现金");

        // Runs after the views are bound, because the animators target ivOpen.
        runScaleAnimation();

        ivOpen.setOnClickListener(this);
        ivClose.setOnClickListener(this);

        initRewardAD();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        // requestFeature must come before super.onActivityCreated, which sets the dialog's content
        // view; requesting a feature after that throws.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }

        super.onActivityCreated(savedInstanceState);

        // Without a window, the styling and the show event below are both skipped.
        if (window == null) {
            return;
        }

        // Full screen, transparent background and 0.79 dim let the layout itself draw the packet
        // over a darkened screen.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setDimAmount(0.79f);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        StatRecorder.recordEvent("path_chuangjianghu_pass", "show_pass_surprise_packet");
    }

    private void initRewardAD() {
        mRewardAdPresenter = new RewardAdPresenter(getContext(), AdConstants.getZGTU(), new IRewardPopListener() {
            // Set by onReward and checked and reset in onAdClose, so each reward leads to at most
            // one coin request, and closing an ad without a reward leaves the dialog open.
            private boolean mRewarded;

            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void onAdClose() {
                // The coins are requested only if onReward fired.
                if (!mRewarded) {
                    return;
                }
                mRewarded = false;
                // Coins are claimed under the task key "surprise_v4".
                mSubscription.add(ApiService.getInstance().fetchTaskCoin("surprise_v4",
                        new ApiService.ObserverCallBack<GetCoinResultInfo>() {
                            @Override
                            public void onNext(GetCoinResultInfo data) {

                                // dismissAllowingStateLoss is used because this callback can
                                // arrive after the host has saved its state, when a plain dismiss
                                // would throw.
                                dismissAllowingStateLoss();

                                // With null data the dialog is still dismissed, but no result
                                // dialog is shown and no callback runs.
                                if (data != null) {
                                    CoinManager.getInst().setTotalCoinsData(data.coinTotalNum);
                                    int coinCount = data.coinNum;
                                    int coinTotalCount = data.coinTotalNum;
                                    String cash = PropertyExchangeUtil.getCashString(data.money);
                                    // For coinNum 50 this gives "奖励50金币".
                                    String lotteryTip = String.format("奖励%d金币", coinCount);
                                    // The remote flag chooses between two result dialogs that take
                                    // the same arguments.
                                    if (EzParamUtils.isNewCoinDialog()){
                                        GetCoinZTDialogFragment.getInstance(coinCount, coinTotalCount, data.cnt, cash, lotteryTip,
                                                AdConstants.getZGTU()).show(getFragmentManager(), "bubble_dialog");
                                    }else {
                                        GetCoinDialogExpFragment.getInstance(coinCount, coinTotalCount, data.cnt, cash, lotteryTip,
                                                AdConstants.getZGTU()).show(getFragmentManager(), "bubble_dialog");
                                    }
                                    if (mOnClickListener != null) {
                                        mOnClickListener.onVideoClose(data);
                                    }
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // On failure the user sees a toast and the dialog closes.
                                ToastUtil.showMessageInCenter(mContext, "网络繁忙，请稍后重试");
                                dismissAllowingStateLoss();
                            }
                        }));
            }

            @Override
            public void onAdDisable() {

            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onFetchAdSuccess(IMaterial material) {

            }

            @Override
            public void onFetchAdFailed() {
                // The dialog stays open after a failed ad fetch, so the user can tap open again.
                ToastUtil.showMessageInCenter(getContext(), "请求广告失败，请稍候重试");
            }

            @Override
            public void onReward() {
                mRewarded = true;
            }
        });
        // Passing true makes the loading dialog play its coin animation.
        mRewardAdPresenter.setLoadingDialog(new VideoLoadingDialog(getContext(), true));
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        cancelAnimation();
        if (mSubscription != null) {
            mSubscription.clear();
            mSubscription = null;
        }
        if (mRewardAdPresenter != null) {
            mRewardAdPresenter.onDestroy();
            mRewardAdPresenter = null;
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        } catch (Exception ignored) {
        }
    }

    private void runScaleAnimation() {
        // Each cycle scales 1.00 → 1.05 → 0.90 on both axes; the set's 800 ms duration applies to
        // both children, which repeat without end.
        ObjectAnimator scaleX0 = ObjectAnimator.ofFloat(ivOpen, "scaleX",
                new float[]{1.00F, 1.05F, 0.90F});
        ObjectAnimator scaleY0 = ObjectAnimator.ofFloat(ivOpen, "scaleY",
                new float[]{1.00F, 1.05F, 0.90F});
        scaleX0.setRepeatCount(ObjectAnimator.INFINITE);
        scaleY0.setRepeatCount(ObjectAnimator.INFINITE);
        mAnimatorSet.playTogether(scaleX0, scaleY0);
        mAnimatorSet.setDuration(800);
        mAnimatorSet.setInterpolator(new BraetheInterpolator());
        mAnimatorSet.start();
    }

    public void cancelAnimation() {
        // Only a running set is cancelled, so calling this twice is harmless.
        if (mAnimatorSet != null && mAnimatorSet.isRunning()) {
            mAnimatorSet.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        SoundManager.getSoundManager().playClickEnter();
        if (v == ivOpen) {
            StatRecorder.recordEvent("path_chuangjianghu_pass", "click_pass_surprise_packet");
            // The presenter is non-null here, because clicks can only reach this method while the
            // view exists.
            mRewardAdPresenter.startRewardAD();
        } else if (v == ivClose) {
            StatRecorder.recordEvent("path_chuangjianghu_pass", "close_pass_surprise_packet");
            dismissAllowingStateLoss();
        }
    }

    public void setOnVideoCloseCallBack(OnVideoCloseCallBack mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
    }
}

/*
 * Shows a full-screen dialog that cannot be cancelled. It displays a coin amount passed in through
 * its arguments, a cash estimate for that amount, a pulsing open button and a bottom banner ad.
 * Tapping open plays a rewarded video. Once that video closes after a reward, the dialog asks the
 * server for the coins, stores the new total, passes the result to the registered
 * OnVideoCloseCallBack and dismisses itself. A second close button appears after three seconds,
 * and while ads are enabled a thirty-second interval reloads the banner. The animation, both
 * subscription sets and the reward presenter are released in onDestroyView.
 */
package com.daltedex.module_idiomhero.crosswords.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.baseutil.thread.UiThreadExecutor;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.commercial.AdConstants;
import com.daltedex.module_idiomhero.commercial.ads.listener.IAdListener;
import com.daltedex.module_idiomhero.commercial.ads.listener.IRewardPopListener;
import com.daltedex.module_idiomhero.commercial.ads.presenter.EmbededAdPresenter;
import com.daltedex.module_idiomhero.commercial.ads.presenter.RewardAdPresenter;
import com.daltedex.module_idiomhero.commercial.ads.view.AdContainer;
import com.daltedex.module_idiomhero.commercial.ads.view.AdCustomMaterialView;
import com.daltedex.module_idiomhero.common.IdiomHeroEntry;
import com.daltedex.module_idiomhero.crosswords.coin.CoinManager;
import com.daltedex.module_idiomhero.crosswords.model.GetCoinResultInfo;
import com.daltedex.module_idiomhero.crosswords.net.ApiService;
import com.daltedex.module_idiomhero.crosswords.view.lottery.BraetheInterpolator;
import com.daltedex.module_idiomhero.manager.SoundManager;
import com.eldedor.android.mediation.api.IEmbeddedMaterial;
import com.eldedor.android.mediation.api.IMaterial;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * The dialog is its own click listener, so one onClick handler serves the open, close and
 * delayed-close buttons, telling them apart by view identity.
 */
public class SurpriseRedPacketBannerDialog extends DialogFragment implements View.OnClickListener {

    private static final String KEY_COINS = "key_coins";

    private ImageView ivOpen;
    private ImageView ivClose, mDelayClose;
    private TextView mPrizeTv, mExchangeTv;
    private Context mContext;
    /**
     * Created with the fragment, so cancelAnimation never sees null. runScaleAnimation adds the
     * two scale animators to it and starts it.
     */
    private AnimatorSet mAnimatorSet = new AnimatorSet();

    private RelativeLayout rlBottom;
    private AdCustomMaterialView adCustomMaterialView;
    private EmbededAdPresenter embededAdPresenter;
    AdContainer mAdContainer;
    ImageView mIvAd;
    IEmbeddedMaterial mMaterial;

    private RewardAdPresenter mRewardAdPresenter;

    /**
     * Optional receiver of the coin result, set through setOnVideoCloseCallBack. When it is null,
     * the result is still written to CoinManager.
     */
    private OnVideoCloseCallBack mOnClickListener;

    /**
     * Puts the coin count into the arguments bundle rather than a field, so the value survives
     * fragment recreation. onCreate reads it back.
     */
    public static SurpriseRedPacketBannerDialog newInstance(int coins) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_COINS, coins);
        SurpriseRedPacketBannerDialog dialog = new SurpriseRedPacketBannerDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    private int mCoins;
    /**
     * Holds the coin request and the coupon call. onDestroyView clears it and then drops the
     * reference.
     */
    private CompositeSubscription mSubscription = new CompositeSubscription();
    /**
     * Holds only the banner interval. onDestroyView clears it but keeps the object.
     */
    private CompositeSubscription mBannerSubscription = new CompositeSubscription();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside taps do not close the dialog, so it closes only through the
        // buttons or the reward flow.
        setCancelable(false);
        Bundle args = getArguments();
        // Without the argument, mCoins stays 0, and the labels then show 0 coins and ≈0.0.
        if (args != null && args.containsKey(KEY_COINS)) {
            mCoins = args.getInt(KEY_COINS);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_surprise_red_packet_banner, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ivOpen = (ImageView) view.findViewById(R.id.iv_open);
        ivClose = (ImageView) view.findViewById(R.id.iv_close);
        mPrizeTv = (TextView) view.findViewById(R.id.tv_prize);
        mExchangeTv = (TextView) view.findViewById(R.id.tv_exchange);
        rlBottom = view.findViewById(R.id.rl_bottom);
        mAdContainer = (AdContainer) view.findViewById(R.id.ad_view_container);
        mIvAd = (ImageView) view.findViewById(R.id.ad_image);
        mDelayClose = (ImageView) view.findViewById(R.id.delay_close);
        mPrizeTv.setText(mCoins + "金币");
        // Float division by 10000. For example, 2500 coins gives 0.25, shown as ≈0.25 followed by
        // the currency text.
        float rmb = mCoins / 10000f;
        mExchangeTv.setText("≈"+rmb+"元现金");
        runScaleAnimation();
        ivOpen.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        mDelayClose.setOnClickListener(this);

        // Runs after 3000 ms on the UI thread. Until then the delayed close button is not visible
        // and so cannot be tapped.
        UiThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                mDelayClose.setVisibility(View.VISIBLE);
            }
        }, 3000);
        // Must run here, because onClick calls startRewardAD on the presenter without a null
        // check.
        initRewardAD();
        initStreamAd();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // requestFeature has to come before super.onActivityCreated, which sets the dialog's
        // content view. Requesting a window feature after content is added throws.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        super.onActivityCreated(savedInstanceState);
        if (window == null) return;
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // A colour of 0 gives a fully transparent window background, so only the layout's own
        // drawing shows. The dim amount of 0.79 darkens the screen behind it.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setDimAmount(0.79f);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        StatRecorder.recordEvent("path_chuangjianghu_pass", "show_pass_surprise_packet");
    }

    private void initRewardAD() {
        mRewardAdPresenter = new RewardAdPresenter(getContext(), AdConstants.getZGTU(), new IRewardPopListener() {
            // Set by onReward and checked and reset in onAdClose, so one rewarded video leads to
            // at most one coin request.
            private boolean mRewarded;

            @Override
            public void onFetchAdSuccess(IMaterial material) {
            }

            @Override
            public void onReward() {
                mRewarded = true;
            }

            @Override
            public void onVideoComplete() {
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
            public void onAdClose() {
                // The coin grant is requested only after the video is closed, and only if onReward
                // fired. Both the success path and the failure path dismiss the dialog. The
                // callback receives the result only when it is non-null.
                if (!mRewarded) {
                    return;
                }
                mRewarded = false;
                mSubscription.add(ApiService.getInstance().fetchTaskCoin("surprise_v4", new ApiService.ObserverCallBack<GetCoinResultInfo>() {
                    @Override
                    public void onNext(GetCoinResultInfo info) {
                        dismissAllowingStateLoss();
                        if (info != null) {
                            CoinManager.getInst().setTotalCoinsData(info.coinTotalNum);
                            if (mOnClickListener != null) {
                                mOnClickListener.onVideoClose(info);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        ToastUtil.showMessageInCenter(mContext, "网络繁忙，请稍后重试");
                        dismissAllowingStateLoss();
                    }
                }));
                // 广告
                mSubscription.add(ApiService.getInstance().addCouponForAd());
            }

            @Override
            public void onFetchAdFailed() {
                // Only shows a message. The dialog stays open, so the user can tap open again.
                ToastUtil.showMessageInCenter(getContext(), "请求广告失败，请稍候重试");
            }
        });
        mRewardAdPresenter.setLoadingDialog(new VideoLoadingDialog(getContext(), true));
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The scale animators repeat forever, so they must be cancelled explicitly or they keep
        // running against the destroyed view.
        cancelAnimation();
        if (mSubscription != null) {
            mSubscription.clear();
            mSubscription = null;
        }

        // stop the periodic banner refresh once the view is gone
        if (mBannerSubscription != null) {
            mBannerSubscription.clear();
        }

        if (mRewardAdPresenter != null) {
            // Released and cleared after the subscriptions, so no reward callback from it reaches
            // a presenter that no longer exists.
            mRewardAdPresenter.onDestroy();
            mRewardAdPresenter = null;
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Adding through commitAllowingStateLoss avoids the IllegalStateException a normal commit
        // throws after state is saved. Any exception is swallowed, and then the dialog simply does
        // not appear.
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        } catch (Exception ignored) {
        }
    }

    private void runScaleAnimation() {
        // Keyframes run 1.0 → 1.05 → 0.9. The set's 800 ms duration applies to both children, and
        // each repeat restarts from 1.0.
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(ivOpen, "scaleX", 1.0f, 1.05f, 0.9f);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(ivOpen, "scaleY", 1.0f, 1.05f, 0.9f);

        animatorX.setRepeatCount(ValueAnimator.INFINITE);
        animatorY.setRepeatCount(ValueAnimator.INFINITE);
        mAnimatorSet.playTogether(animatorX, animatorY);
        mAnimatorSet.setDuration(800);
        mAnimatorSet.setInterpolator(new BraetheInterpolator());

        mAnimatorSet.start();
    }

    public void cancelAnimation() {
        // The isRunning check makes repeated calls, such as a later call after onDestroyView,
        // harmless.
        if (null != mAnimatorSet && mAnimatorSet.isRunning()) {
            mAnimatorSet.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        // The click sound plays for every handled view before the branch is chosen.
        SoundManager.getSoundManager().playClickEnter();
        if (v == ivOpen) {
            StatRecorder.recordEvent("path_chuangjianghu_pass", "click_pass_surprise_packet");
            // This only starts the video. Coins are requested later, in onAdClose, and only if the
            // reward fired.
            mRewardAdPresenter.startRewardAD();
        } else if (v == ivClose) {
            StatRecorder.recordEvent("path_chuangjianghu_pass", "close_pass_surprise_packet");
            dismissAllowingStateLoss();
        } else if (v == mDelayClose) {
            dismissAllowingStateLoss();
        }
    }


    private void initStreamAd() {
        // With ads off, the bottom area is hidden and no interval is started. In that case
        // showEmbeddedAd never runs and embededAdPresenter stays null.
        if (!IdiomHeroEntry.shouldShowAd()) {
            rlBottom.setVisibility(View.GONE);
            return;
        }

        // Both objects are created lazily, so a repeated call reuses the existing view holder and
        // presenter.
        if (adCustomMaterialView == null)
            adCustomMaterialView = new AdCustomMaterialView(R.layout.ad_bbase_holder_banner_bottom);

        if (embededAdPresenter == null)
            embededAdPresenter = new EmbededAdPresenter(AdConstants.TU_REDPACKET_BOTTOM_BANNER);

        initStreamAdInterval();
    }

    private void initStreamAdInterval() {
        // The first tick fires immediately and then every 30 seconds. Ticks are timed on a
        // background scheduler but delivered on the main thread, because showEmbeddedAd changes
        // views. Errors are ignored, which ends the refresh silently.
        Subscription s = Observable.interval(0, 30, TimeUnit.SECONDS)
                .subscribeOn(BackgroundExecutor.intervalFg()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Long aLong) {
                        showEmbeddedAd();
                    }
                });
        mBannerSubscription.add(s);
    }

    private void showEmbeddedAd() {
        embededAdPresenter.showEmbededAd(mAdContainer, adCustomMaterialView, new IAdListener() {
            @Override
            public void onFetchAdSuccess(IMaterial material) {
                // Any material held from an earlier fetch is destroyed before the new one is
                // handled.
                if (null != mMaterial) {
                    mMaterial.destroy();
                    mMaterial = null;
                }

                if (material instanceof IEmbeddedMaterial) {
                    mAdContainer.setVisibility(View.VISIBLE);
                    // For media type 0, a close button is shown. It hides the container with
                    // INVISIBLE, which keeps its layout space. Other media types hide the static
                    // image and reveal the banner frame.
                    if (((IEmbeddedMaterial) material).getMediaType() == 0) {
                        // 插图
                        mAdContainer.findViewById(R.id.ad_close).setVisibility(View.VISIBLE);
                        mAdContainer.findViewById(R.id.ad_close).setOnClickListener(view -> mAdContainer.setVisibility(View.INVISIBLE));
                    } else {
                        if (null != mIvAd) {
                            mIvAd.setVisibility(View.GONE);
                        }

                        FrameLayout view = mAdContainer.findViewById(R.id.banner);
                        if (null != view) {
                            view.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onAdClick() {
            }

            @Override
            public void onAdDisable() {
            }

            @Override
            public void onFetchAdFailed() {
            }
        });
    }

    /**
     * Only the last listener set is kept. It is consulted when the coin request succeeds, so it
     * must be set before the video closes.
     */
    public void setOnVideoCloseCallBack(OnVideoCloseCallBack listener) {
        this.mOnClickListener = listener;
    }

    /**
     * Called on the main thread after a rewarded video, with the server result. It is invoked only
     * when that result is non-null.
     */
    public interface OnVideoCloseCallBack {
        void onVideoClose(GetCoinResultInfo resultInfo);
    }
}

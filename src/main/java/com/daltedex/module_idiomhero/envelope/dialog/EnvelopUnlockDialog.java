/*
 * Shows a non-cancelable dialog that offers to unlock the hundred-envelope page by watching a
 * reward video. Tapping the Lottie image plays its animation and then starts the video. Closing
 * the video, tapping the dialog_bg view, losing the network, or tapping close when mNeedClose is
 * false all launch HundredEnveplopActivity and dismiss the dialog. A reward granted during the
 * video adds a coupon request to the shared CompositeSubscription, which dismiss clears, and show
 * and dismiss do nothing once the owning activity is no longer alive.
 */
package com.daltedex.module_idiomhero.envelope.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.daltedex.dialer.base.baseutil.net.NetworkUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.commercial.AdConstants;
import com.daltedex.module_idiomhero.commercial.ads.listener.IRewardPopListener;
import com.daltedex.module_idiomhero.commercial.ads.presenter.RewardAdPresenter;
import com.daltedex.module_idiomhero.crosswords.net.ApiService;
import com.daltedex.module_idiomhero.envelope.HundredEnveplopActivity;
import com.daltedex.module_idiomhero.utils.ContextUtil;
import com.eldedor.android.mediation.api.IMaterial;

import rx.subscriptions.CompositeSubscription;

public class EnvelopUnlockDialog extends Dialog {
    private View mDialogBg;
    private View mClickToClose;
    private ImageView mLottieOpen;
    /**
     * When true, the close button only dismisses; when false, it launches HundredEnveplopActivity
     * first.
     */
    private boolean mNeedClose;
    private Activity mContext;

    /**
     * Holds the coupon request started after a rewarded video; dismiss unsubscribes whatever it
     * holds at that moment.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    /**
     * Built by initVideoAd during onCreate, so it is null until the dialog has been created.
     */
    RewardAdPresenter rewardAdPresenter;

    public EnvelopUnlockDialog(@NonNull Activity context, boolean needCloseBtn) {
        super(context);
        this.mContext = context;
        this.mNeedClose = needCloseBtn;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_unlock100);
        // Back press and outside taps cannot close it, so it ends only through its own views, the
        // video close or an explicit dismiss.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The window spans the full width, wraps its height and sits centered with a -80 pixel
        // vertical offset.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.y = -80;
        layoutParams.gravity = Gravity.CENTER;
        getWindow().setAttributes(layoutParams);
        initView();
        initVideoAd();
    }

    private void initView() {
        mDialogBg = findViewById(R.id.dialog_bg);
        mClickToClose = findViewById(R.id.img_close);
        mLottieOpen = findViewById(R.id.lottie_open);

        mDialogBg.setOnClickListener(view -> btnAction());
        mLottieOpen.setOnClickListener(clickOpen);
        mClickToClose.setOnClickListener(v -> {
            StatRecorder.recordEvent("path_unlock_100", "click_unlock_100_firstpage_ad_close");
            if (!mNeedClose) {
                HundredEnveplopActivity.startAfterIncentive(mContext);
            }
            EnvelopUnlockDialog.this.dismiss();
        });

        // The close button is shown whatever mNeedClose is; the flag only changes what a tap does.
        mClickToClose.setVisibility(View.VISIBLE);
    }


    private void initVideoAd() {

        // Only onAdClose acts: the activity opens whenever the video closes, watched to the end
        // or not, and a coupon is requested only if onReward fired.
        rewardAdPresenter = new RewardAdPresenter(getContext(), AdConstants.TU_ENVELOP_UNLOCK, new IRewardPopListener() {
            // Set by onReward and consumed in onAdClose, so each rewarded viewing yields one
            // coupon request.
            private boolean mRewarded;

            @Override
            public void onReward() {
                mRewarded = true;
            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onFetchAdSuccess(IMaterial material) {

            }

            @Override
            public void onFetchAdFailed() {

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
                btnAction();
                // btnAction has already dismissed and cleared the composite by now, but clear
                // leaves a CompositeSubscription open, so this new request is kept.
                if (mRewarded) {
                    mRewarded = false;
                    mCompositeSubscription.add(ApiService.getInstance().addCouponForAd());
                }
            }
        });

    }

    /**
     * Without network the video is skipped: a toast is shown and the activity opens directly, just
     * as a background tap would.
     */
    private View.OnClickListener clickOpen = v -> {
        StatRecorder.recordEvent("path_unlock_100", "click_unlock_100_firstpage_ad");
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtil.showMessage(mContext, "网络异常");
            HundredEnveplopActivity.startAfterIncentive(mContext);
            EnvelopUnlockDialog.this.dismiss();
            return;
        }
        // play the open animation, then start the reward video
        ((LottieAnimationView) mLottieOpen).removeAllAnimatorListeners();
        ((LottieAnimationView) mLottieOpen).addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (rewardAdPresenter != null) {
                    rewardAdPresenter.startRewardAD();
                }
            }
        });
        ((LottieAnimationView) mLottieOpen).playAnimation();
    };

    /**
     * Shared exit path for the background tap and the video close: opens HundredEnveplopActivity,
     * then dismisses.
     */
    private void btnAction() {
        HundredEnveplopActivity.startAfterIncentive(mContext);
        EnvelopUnlockDialog.this.dismiss();
    }

    @Override
    public void show() {
        // A dead activity gets no window; any exception from super.show is printed and swallowed,
        // so the stat is recorded only when showing succeeds.
        if (!ContextUtil.activityIsAlive(mContext)) {
            return;
        }
        try {
            super.show();
            StatRecorder.recordEvent("path_unlock_100", "show_extrance_unlock_100");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        // The alive check comes first, so for a dead activity neither super.dismiss nor the clear
        // runs.
        if (!ContextUtil.activityIsAlive(mContext)) {
            return;
        }
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mCompositeSubscription != null) {
            mCompositeSubscription.clear();
        }
    }
}

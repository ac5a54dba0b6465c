/*
 * Shows unlock progress for the hundred-envelope feature with up to two carousel notices and a
 * button that plays a reward video. The host feeds progress through setProgress, toggles the
 * button through setAdAble and sets a VideoRequestCallback. Without that callback, a button tap
 * only notifies the VideoAdReqeust listener and starts no video. The video presenter is built only
 * when at least one notice is given. A reward seen before the video closes goes to the callback
 * and triggers a coupon request held in a CompositeSubscription that dismiss clears.
 */
package com.daltedex.module_idiomhero.envelope.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.commercial.AdConstants;
import com.daltedex.module_idiomhero.commercial.ads.listener.IRewardPopListener;
import com.daltedex.module_idiomhero.commercial.ads.presenter.RewardAdPresenter;
import com.daltedex.module_idiomhero.crosswords.net.ApiService;
import com.daltedex.module_idiomhero.envelope.CarouselItemView;
import com.daltedex.module_idiomhero.envelope.ad.VideoRequestCallback;
import com.daltedex.module_idiomhero.envelope.model.UnLockEnvelopeNotiResponse;
import com.daltedex.module_idiomhero.envelope.model.UnLockEnvelopeResponse;
import com.daltedex.module_idiomhero.envelope.view.ProgressBar;
import com.daltedex.module_idiomhero.utils.AnimateUtils;
import com.eldedor.android.mediation.api.IMaterial;

import java.util.List;

import rx.subscriptions.CompositeSubscription;

public class EnveplopProgressDialog extends Dialog {

    private ImageView mBeginnerCloseBtn;

    private ProgressBar mProgressBar;
    private CarouselItemView mCarouselView1;
    private CarouselItemView mCarouselView2;
    private ImageView mBtnAd;

    /**
     * May be null or empty; only the first two entries are shown, and whether any exist decides if
     * the video presenter is created.
     */
    private List<UnLockEnvelopeNotiResponse.NotiInfo> mRankInfosList;

    /**
     * Stays null when no notices were given, which leaves goVideoAd unable to start a video.
     */
    private RewardAdPresenter mRewardAdPresenter;

    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    private Context mContext;

    public EnveplopProgressDialog(Context context, List<UnLockEnvelopeNotiResponse.NotiInfo> rankInfos) {
        super(context, R.style.DialogActivityTheme);
        // Back press cannot close it; the close button or the host's dismiss ends it.
        setCancelable(false);
        this.mRankInfosList = rankInfos;
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_enveplop_progress);
        mProgressBar =  findViewById(R.id.progress_bar);
        mProgressBar.setUnLottie(15);
        mCarouselView1 =  findViewById(R.id.carousel_view1);
        mCarouselView2 = findViewById(R.id.carousel_view2);
        mBeginnerCloseBtn = findViewById(R.id.beginner_close_btn);
        mBtnAd = findViewById(R.id.btn_ad);

        mBtnAd.setOnClickListener(v -> {
            StatRecorder.recordEvent("path_unlock_100", "key_click_progress_dialog_ad");
            goVideoAd();
        });

        mBeginnerCloseBtn.setOnClickListener(v -> {
            EnveplopProgressDialog.this.dismiss();
            StatRecorder.recordEvent("path_unlock_100", "close_unlock_progress_dialog");
        });
        // One entry fills carousel one and hides carousel two, two or more fill both, and none
        // hides both and leaves the ad presenter unbuilt.
        if (mRankInfosList != null && mRankInfosList.size() > 0) {
            mCarouselView1.bindData(mContext, mRankInfosList.get(0));
            if (mRankInfosList.size() > 1) {
                mCarouselView2.bindData(mContext, mRankInfosList.get(1));
            } else {
                mCarouselView2.setVisibility(View.INVISIBLE);
            }
            initVideoAd();
        } else {
            mCarouselView1.setVisibility(View.INVISIBLE);
            mCarouselView2.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Calls before onCreate, or with null data, are ignored because there is no bar or nothing to
     * show yet.
     */
    public void setProgress(UnLockEnvelopeResponse data) {
        if (mProgressBar != null && data != null ) {
            mProgressBar.bindData(100, data.unfreeze_process_rate, 10);
        }
    }

    /**
     * Enabling also restarts a scale animation on the button, while disabling does not touch the
     * animation; before onCreate the call does nothing.
     */
    public void setAdAble(boolean bol) {
        if (mBtnAd != null) {
            mBtnAd.setEnabled(bol);
            if (bol) {
                mBtnAd.startAnimation(AnimateUtils.animationScale(true, 0));
            }
        }
    }

    @Override
    public void dismiss() {
        // Clearing cancels a pending coupon request, and the composite stays open for later
        // additions.
        super.dismiss();
        if (mCompositeSubscription != null) {
            mCompositeSubscription.clear();
        }
    }

    public void setCallback(VideoRequestCallback callback) {
        this.callback = callback;
    }

    /**
     * Must be set for the video to start; it also receives onReward when a rewarded video closes.
     */
    VideoRequestCallback callback;
    /**
     * Notified on every ad-button tap, before and regardless of whether a video starts.
     */
    VideoAdReqeust reqCallBack;

    public void setAdRequestCallback(VideoAdReqeust adRequestCallback) {
        this.reqCallBack = adRequestCallback;
    }

    public interface VideoAdReqeust {
        void onAdReqeust();
    }

    private void initVideoAd() {
        int ad = AdConstants.getZGTU();
        mRewardAdPresenter = new RewardAdPresenter(getContext(), ad, new IRewardPopListener() {
            // Reset once consumed, so a later video needs its own onReward before another callback
            // and coupon request.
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
                // The reward is passed on at ad close, only if onReward fired.
                if (mRewarded) {
                    mRewarded = false;
                    if (callback != null) {
                        callback.onReward();
                    }
                    mCompositeSubscription.add(ApiService.getInstance().addCouponForAd());
                }
            }
        });

    }

    private void goVideoAd() {

        if (reqCallBack != null) {
            reqCallBack.onAdReqeust();
        }
        // Both the host callback and the presenter must exist; the presenter is missing when the
        // dialog was created with no notices.
        if (callback != null && mRewardAdPresenter != null) {
            mRewardAdPresenter.startRewardAD();
        }
    }

    @Override
    public void show() {
        super.show();
        StatRecorder.recordEvent("path_unlock_100", "show_unlock_progress_dialog");
    }

}

/*
 * A panel that shows three numbered steps with the tail of each step text coloured, and a button
 * that starts a rewarded video ad. The constructors inflate the layout, wire the button, then
 * build the reward presenter. A click goes through CouponGiftViewClickListener, which reads
 * mRewardAdPresenter directly and calls startRewardAD. When the ad closes after a reward, the
 * optional CouponGiftViewListener gets adClose. The owner releases the presenter through
 * destoryAd.
 */
package com.daltedex.module_idiomhero.personal.view;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.commercial.AdConstants;
import com.daltedex.module_idiomhero.commercial.ads.listener.IRewardPopListener;
import com.daltedex.module_idiomhero.commercial.ads.presenter.RewardAdPresenter;
import com.eldedor.android.mediation.api.IMaterial;

/**
 * 功能介绍：赠送提现券的View
 */
public class CouponGiftView extends ConstraintLayout {
    private TextView mAdbtn;
    private TextView mFirstStep, mSecondStep, mThirdStep;
    /**
     * Package-private so CouponGiftViewClickListener can call startRewardAD on it. It is null
     * until initAd runs.
     */
    RewardAdPresenter mRewardAdPresenter;
    private View mRootView;
    private CouponGiftViewListener mListener;

    public CouponGiftView(Context context) {
        super(context);
        // Both steps run before the constructor returns, so the presenter exists before any click
        // can reach it.
        initView();
        initAd();
    }

    public CouponGiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        initAd();
    }

    public CouponGiftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        initAd();
    }

    private void initView() {
        mRootView = inflate(getContext(), R.layout.coupon_gift_view_layout, this);

        mFirstStep = findViewById(R.id.first_step_content);
        mSecondStep = findViewById(R.id.second_step_content);
        mThirdStep = findViewById(R.id.third_step_content);
        // Each step string is 8 characters long, and the span runs from the found character to the
        // hard-coded end 8. Here "任" is at index 4, so "任意视频" is coloured. Changing a string's
        // length means changing the 8 too.
        SpannableString firstSpannableString = new SpannableString("游戏内看任意视频");
        firstSpannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.coupon_gift_step)),
                "游戏内看任意视频".indexOf("任"), 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mFirstStep.setText(firstSpannableString);

        SpannableString secondSpannableString = new SpannableString("点击视频下载应用");
        // "下" is at index 4, so the span covers "下载应用".
        secondSpannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.coupon_gift_step)),
                "点击视频下载应用".indexOf("下"), 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mSecondStep.setText(secondSpannableString);

        SpannableString thirdSpannableString = new SpannableString("返回游戏领提现券");
        // "领" is at index 4, so the span covers "领提现券".
        thirdSpannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.coupon_gift_step)),
                "返回游戏领提现券".indexOf("领"), 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mThirdStep.setText(thirdSpannableString);

        mAdbtn = findViewById(R.id.coupon_gift_btn);
        // The listener keeps this view so it can reach the presenter when the button is clicked.
        mAdbtn.setOnClickListener(new CouponGiftViewClickListener(this));
    }

    /**
     * Only onAdClose does anything, and only after onReward; the other callbacks are left empty on
     * purpose of this view, so fetch failures produce no visible feedback here.
     */
    private void initAd() {
        mRewardAdPresenter = new RewardAdPresenter(getContext(), AdConstants.getZGTU(), new IRewardPopListener() {
            // Belongs to this one listener instance. onReward sets it and onAdClose clears it, so
            // each reward produces at most one adClose.
            private boolean mRewarded;

            @Override
            public void onFetchAdSuccess(IMaterial material) {

            }

            @Override
            public void onFetchAdFailed() {

            }

            @Override
            public void onReward() {
                mRewarded = true;
            }

            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdClose() {
                // The listener is optional; with none set, the close is simply dropped. A close
                // before onReward is dropped too.
                if (mRewarded) {
                    mRewarded = false;
                    if (mListener != null) {
                        mListener.adClose();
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
            public void onVideoComplete() {

            }
        });

    }

    /**
     * Forwards to the presenter's onDestroy. The view never calls this itself, so its owner has
     * to.
     */
    public void destoryAd() {
        if (mRewardAdPresenter != null) {
            mRewardAdPresenter.onDestroy();
        }
    }

    /**
     * adClose fires only for a close that follows onReward.
     */
    public interface CouponGiftViewListener {
        void adClose();
    }

    public void setListener(CouponGiftViewListener listener) {
        this.mListener = listener;
    }
}

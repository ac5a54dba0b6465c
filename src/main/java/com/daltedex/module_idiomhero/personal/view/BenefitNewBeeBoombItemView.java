/*
 * Shows one shaking prize bubble, which the parent container fills through bind: a remote image
 * for coin bubbles or a fixed coupon icon otherwise. A click disables every bubble through the
 * parent, then plays a rewarded ad from one of two presenters. Only an ad that closes after a
 * reward leads to a claim: a coin bubble posts the prize id on the event bus, a coupon bubble
 * calls the coupon API. A failed ad fetch, a close without reward or a finished coupon request
 * re-enables the bubbles. Presenters and the subscription holder are made in render, destroyed on
 * detach and remade on reattach.
 */
package com.daltedex.module_idiomhero.personal.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.anim.propertyanim.ObjectAnimatorCache;
import com.daltedex.module_idiomhero.anim.propertyanim.ObjectAnimatorTarget;
import com.daltedex.module_idiomhero.commercial.AdConstants;
import com.daltedex.module_idiomhero.commercial.ads.listener.IRewardPopListener;
import com.daltedex.module_idiomhero.commercial.ads.presenter.RewardAdPresenter;
import com.daltedex.module_idiomhero.common.EzParamUtils;
import com.daltedex.module_idiomhero.crosswords.dialog.VideoLoadingDialog;
import com.daltedex.module_idiomhero.crosswords.livedata.LiveEventBus;
import com.daltedex.module_idiomhero.crosswords.net.ApiService;
import com.daltedex.module_idiomhero.crosswords.net.BaseResponse;
import com.daltedex.module_idiomhero.crosswords.utils.RandomUtils;
import com.daltedex.module_idiomhero.personal.fragment.GetIconCouponDialog;
import com.daltedex.module_idiomhero.personal.model.BenefitNewBeeBoomb;
import com.daltedex.module_idiomhero.personal.model.CouponInfo;
import com.daltedex.module_idiomhero.utils.ContextUtil;
import com.daltedex.module_idiomhero.utils.DensityUtil;
import com.eldedor.android.mediation.api.IMaterial;

import java.util.HashMap;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class BenefitNewBeeBoombItemView extends LinearLayout {

    /**
     * bind compares its type argument only against TYPE_COIN, so any other string, TYPE_COUPON
     * included, gives the coupon look and coupon flow.
     */
    public static final String TYPE_COIN = "coin";
    public static final String TYPE_COUPON = "coupon";

    /**
     * Set by bind and used by the click handler and by every ad and network callback to toggle
     * clickability, so bind must run before the first click.
     */
    BenefitNewBeeBoombView benefitNewBeeBoombView;
    BenefitNewBeeBoomb info;

    private RewardAdPresenter mRewardAdPresenter;
    /**
     * Created only when EzParamUtils.isHomeBomb() is true, so it can be null in other setups.
     */
    private RewardAdPresenter mCouponRewardAdPresenter;

    private CompositeSubscription mCompositeSubscription;
    /**
     * Replaced on each call to startShakeAnimator and handed to ObjectAnimatorCache.reset on
     * detach.
     */
    private ObjectAnimatorTarget mObjectAnimatorTarget;

    private ImageView imgIv;

    public BenefitNewBeeBoombItemView(Context context) {
        super(context);
        render(context);
    }

    public BenefitNewBeeBoombItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        render(context);

    }


    public BenefitNewBeeBoombItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        render(context);
    }

    private void render(Context context) {
        setClipChildren(false);
        mCompositeSubscription = new CompositeSubscription();

        setOrientation(LinearLayout.VERTICAL);
        // These 70×85 dp params hold only until a parent adds the view with its own params, as
        // BenefitNewBeeBoombView does with WRAP_CONTENT.
        setLayoutParams(new ViewGroup.LayoutParams(DensityUtil.dp2px(70), DensityUtil.dp2px(85)));
        setGravity(Gravity.CENTER_HORIZONTAL);

        inflate(context, R.layout.benefit_view_new_bee_boomb_item, this);

        imgIv = findViewById(R.id.img);

        // Starts hidden. Only bind makes the bubble visible, so slots the parent never binds stay
        // out of the layout.
        setVisibility(GONE);
        initRewardAD();
        if (EzParamUtils.isHomeBomb()) {
            initCouponRewardAD();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }
        if (mRewardAdPresenter == null) {
            initRewardAD();
        }
        if (EzParamUtils.isHomeBomb() && mCouponRewardAdPresenter == null) {
            initCouponRewardAD();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Subscriptions are cleared and the animation reset before the presenters are destroyed,
        // so a pending coupon response is dropped once the view leaves the window.
        clearSubscription();
        ObjectAnimatorCache.getInstance().reset(mObjectAnimatorTarget);
        if (mRewardAdPresenter != null) {
            mRewardAdPresenter.onDestroy();
            mRewardAdPresenter = null;
        }
        if (EzParamUtils.isHomeBomb()) {
            if (mCouponRewardAdPresenter != null) {
                mCouponRewardAdPresenter.onDestroy();
                mCouponRewardAdPresenter = null;
            }
        }
        super.onDetachedFromWindow();
    }

    /**
     * Nulls the holder after clearing; onAttachedToWindow makes a new one for a reattached view.
     */
    public void clearSubscription() {
        if (mCompositeSubscription != null) {
            mCompositeSubscription.clear();
            mCompositeSubscription = null;
        }

    }


    /**
     * Can be called again for a new prize. It rebinds the image, starts a fresh shake animator and
     * replaces the click listener.
     */
    public void bind(BenefitNewBeeBoombView benefitNewBeeBoombView, @NonNull BenefitNewBeeBoomb info, String type) {
        this.benefitNewBeeBoombView = benefitNewBeeBoombView;
        this.info = info;

        setVisibility(VISIBLE);

        if (TextUtils.equals(type, TYPE_COIN)) {
            Glide.with(BaseUtil.getAppContext()).load(info.imgUrl).into(imgIv);
        } else {
            imgIv.setImageResource(R.drawable.coupon_bomb_icon);
        }

        startShakeAnimator();
        setOnClickListener(v -> {

            // 禁止连续点击
            benefitNewBeeBoombView.setClickable(false);

            // 领取金币任务
            if (TextUtils.equals(type, TYPE_COIN)) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("event", "new_bee_bubble_task_clk");
                map.put("id", info.prizeId);
                StatRecorder.record("path_chuangjianghu_money", map);

                mRewardAdPresenter.startRewardAD();
            }else{// 领取提现券

                StatRecorder.recordEvent("path_chuangjianghu_money", "home_bomb_coupon_click");
                // When no coupon presenter exists, the tap only records the stat and no ad starts.
                if (mCouponRewardAdPresenter != null) {
                    mCouponRewardAdPresenter.startRewardAD();
                }
            }


        });

    }

    private void startShakeAnimator() {
        // The ten values are pixel offsets played evenly across each 3000 ms loop. With a linear
        // interpolator that gives nine steps of about 333 ms, swinging at most 7 px up or down,
        // and the loop ends where it began at 0.
        mObjectAnimatorTarget = ObjectAnimatorCache.ofFloat(this,
                "translationY",
                0, -3,
                3, 0,
                -7, 7,
                0, -3,
                3, 0
        );
        ObjectAnimator translationY = mObjectAnimatorTarget.getObjectAnimator();

        translationY.setInterpolator(new LinearInterpolator());
        // A random start delay keeps the bubbles from shaking in step with each other.
        translationY.setStartDelay(RandomUtils.getInt(300, 1500));
        translationY.setDuration(3000);
        translationY.setRepeatMode(ValueAnimator.RESTART);
        translationY.setRepeatCount(ValueAnimator.INFINITE);
        translationY.start();
    }



    private void requestCoin() {
        // Only posts the prize id on the msg_get_task_coin channel. Clickability is not restored
        // here, so re-enabling after a coin claim depends on whoever handles that event.
        LiveEventBus.get().with("msg_get_task_coin", Integer.class).post(info.prizeId);
    }

    /**
     * The coin is requested on ad close after onReward, so closing the ad early posts no claim and
     * only re-enables the bubbles.
     */
    private void initRewardAD() {
        mRewardAdPresenter = new RewardAdPresenter(getContext(), AdConstants.getZGTU(), new IRewardPopListener() {
            // Each listener keeps its own flag, so coin and coupon rewards never mix.
            private boolean mRewarded;

            @Override
            public void onAdClose() {
                if (mRewarded) {
                    // Reset before claiming, so a later close without a new reward cannot claim
                    // twice.
                    mRewarded = false;
                    requestCoin();
                } else {
                    // Closing before onReward claims nothing and only lifts the click lock set in
                    // the click handler.
                    benefitNewBeeBoombView.setClickable(true);
                }
            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdClick() {


            }

            @Override
            public void onAdDisable() {

            }

            @Override
            public void onFetchAdFailed() {
                ToastUtil.showMessageInCenter(getContext(), "请求广告失败，请稍候重试");
                benefitNewBeeBoombView.setClickable(true);
            }
            @Override
            public void onReward() {
                mRewarded = true;
            }

            @Override
            public void onFetchAdSuccess(IMaterial material) {

            }

        });

        mRewardAdPresenter.setLoadingDialog(new VideoLoadingDialog(getContext(), true));
    }

    /**
     * Same flow and same ad unit as initRewardAD, except that a rewarded close calls requestCoupon
     * instead of posting a coin claim.
     */
    private void initCouponRewardAD() {
        mCouponRewardAdPresenter = new RewardAdPresenter(getContext(), AdConstants.getZGTU(), new IRewardPopListener() {
            private boolean mRewarded;

            @Override
            public void onAdClose() {
                if (mRewarded) {
                    mRewarded = false;
                    requestCoupon();
                } else {
                    benefitNewBeeBoombView.setClickable(true);
                }
            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdClick() {


            }

            @Override
            public void onAdDisable() {

            }

            @Override
            public void onFetchAdFailed() {
                ToastUtil.showMessageInCenter(getContext(), "请求广告失败，请稍候重试");
                benefitNewBeeBoombView.setClickable(true);
            }

            @Override
            public void onReward() {
                mRewarded = true;
            }

            @Override
            public void onFetchAdSuccess(IMaterial material) {

            }
        });
        mCouponRewardAdPresenter.setLoadingDialog(new VideoLoadingDialog(getContext(), true));

    }

    private void requestCoupon() {
        // Result handling: 20051 shows the server's errMsg, 20052 shows the daily-limit message,
        // and 2000 with a positive count opens the coupon dialog. Everything else, null included,
        // gets a generic error toast.
        Subscription s = ApiService.getInstance().addCoupon(new ApiService.ObserverCallBack<BaseResponse<CouponInfo>>() {
            @Override
            public void onNext(BaseResponse<CouponInfo> baseResponse) {
                // Re-enables the bubbles before the context check, so they unlock even when no
                // message can be shown.
                benefitNewBeeBoombView.setClickable(true);
                Context context = getContext();
                if (context == null) {
                    return;
                }
                if (baseResponse == null) {
                    ToastUtil.showMessageInCenter(context, "服务异常，请稍候重试～");
                } else if (baseResponse.resultCode == 20051) {

                    ToastUtil.showMessageInCenter(context, baseResponse.errMsg);
                } else if (baseResponse.resultCode == 20052) {

                    ToastUtil.showMessageInCenter(context, "今天提现券已领完，请明天再来哦。");

                } else if (baseResponse.resultCode == 2000 && baseResponse.result != null && baseResponse.result.count > 0) {
                    // The float count is cast to int, which truncates: 2.7 becomes 2, and a count
                    // of 0.5 would show 0 even though it passed the > 0 check.
                    GetIconCouponDialog dialog = GetIconCouponDialog.getInstance((int) baseResponse.result.count);
                    AppCompatActivity compatActivity = ContextUtil.getAppCompActivity(context);
                    // The dialog only opens when the context resolves to an AppCompatActivity.
                    // Otherwise the coupon is granted with no feedback.
                    if (compatActivity != null) {
                        dialog.show(compatActivity.getSupportFragmentManager(), "get_coupon");
                    }
                } else {
                    ToastUtil.showMessageInCenter(context, "服务异常，请稍候重试～");

                }
            }

            @Override
            public void onError(Throwable e) {
                benefitNewBeeBoombView.setClickable(true);
                ToastUtil.showMessageInCenter(getContext(), "服务异常，请稍候重试～");
            }
        });
        // Held in the shared holder so that detaching cancels a pending request.
        mCompositeSubscription.add(s);
    }

}

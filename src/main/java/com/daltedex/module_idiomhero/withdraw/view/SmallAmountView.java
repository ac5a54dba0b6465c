/*
 * Shows one withdrawal amount option with its price and a badge, which is either a pulsing icon or
 * a countdown label that updates each second. bindData copies the option's id, coupon need and
 * risk status into fields for the getters, writes the amount, stops any old countdown and picks
 * the badge. The countdown runs on an Rx interval kept in a composite subscription. The icon's
 * breathing animation starts in render, restarts on attach and is cancelled on detach.
 */
package com.daltedex.module_idiomhero.withdraw.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.withdraw.model.WithdrawInfoModel;
import com.daltedex.module_idiomhero.withdraw.utils.PropertyExchangeUtil;
import com.daltedex.module_idiomhero.withdraw.utils.WithdrawUtil;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class SmallAmountView extends SelectView {

    private TextView cashTv;
    private ImageView tagIv;
    private TextView tagTv;
    private AnimatorSet mAnimatorSet;

    /**
     * Holds the running countdown so a new bind or clear can stop it; clear sets this field to
     * null.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();
    // 新人福利过期时间
    private long mWithdrawleftTime = 0;
    //兑换档位唯一标识
    private int amountID = 0;
    //需要的提现券数量
    private int needCouponNum = 0;
    //用户在当前档位的提现能力情况
    private int status = 0;

    public SmallAmountView(Context context) {
        super(context);
        render(context, null);
    }

    public SmallAmountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        render(context, attrs);
    }

    public SmallAmountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        render(context, attrs);
    }

    /**
     * This runs after SelectView has added its check icon, so the inflated children are added
     * after that icon.
     */
    private void render(Context context, AttributeSet attrs) {
        inflate(context, R.layout.withdraw_hero_small_amount_view, this);
        cashTv = (TextView) findViewById(R.id.cash_tv);
        tagTv = (TextView) findViewById(R.id.small_amount_tag);
        tagIv = (ImageView) findViewById(R.id.small_amount_icon);
        // The animation starts here even before the view is attached; onAttachedToWindow restarts
        // it only if it is not already running.
        runScaleAnimation(tagIv);
    }

    public void bindData(WithdrawInfoModel.ExchangeInfo info) {
        if (info == null) {
            return;
        }
        amountID = info.id;
        needCouponNum = info.needCouponNum;
        status = info.riskStatus;
        //金额
        String cashStr = String.format("%s元", PropertyExchangeUtil.getCashStringNoSuffixZero(info.amount));
        cashTv.setText(cashStr);
        // Clearing first stops a countdown left from an earlier bind, so two timers never write
        // the same label.
        if (mCompositeSubscription != null) {
            mCompositeSubscription.clear();
        }
        // 倒计时

        if (info.leftSeconds > 0) {
            tagTv.setBackgroundResource(R.drawable.withdraw_small_amount_tag_bg_yellow);
            mWithdrawleftTime = info.leftSeconds;
            userTagStartCountDown(info.leftSeconds);
            tagIv.setVisibility(GONE);
            tagTv.setVisibility(VISIBLE);
        } else {
            tagIv.setVisibility(VISIBLE);
            tagTv.setVisibility(GONE);
        }
    }

    public long getCountDownTime() {
        return mWithdrawleftTime;
    }

    public int getAmountID() {
        return amountID;
    }

    /**
     * This is true only for riskStatus 1; every other value, including the default 0 before
     * binding, counts as unable.
     */
    public boolean canWithdraw(){
        return status == 1;
    }

    public int getNeedCouponNum() {
        return needCouponNum;
    }

    /**
     * 用户红点倒计时
     */
    private void userTagStartCountDown(final long ts) {
        mCompositeSubscription.clear();
        // Emits ts+1 ticks, the first one immediately, and map turns tick n into ts-n. For ts=3
        // the label shows 3, 2, 1, 0, then onCompleted resets the time and sets the fixed label.
        // Ticks are dropped under backpressure, and values arrive on the main thread so the
        // TextView can be updated.
        Subscription countDown = Observable.interval(0, 1, TimeUnit.SECONDS)
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread()).take(1 + (int) ts)
                .map(new Func1<Long, Long>() {
                    @Override
                    public Long call(Long aLong) {
                        return ts - aLong;
                    }
                })
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onCompleted() {
                        mWithdrawleftTime = 0;
                        if (tagTv != null) {
                            tagTv.setText("每日福利");
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        t.printStackTrace();
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // Storing the remaining seconds lets getCountDownTime report the live
                        // value between ticks.
                        mWithdrawleftTime = aLong;
                        if (tagTv != null) {
                            tagTv.setText(WithdrawUtil.getUserTagTimeStr(aLong));
                        }
                    }
                });
        mCompositeSubscription.add(countDown);
    }

    /**
     * Unsubscribes the countdown and drops the container; bindData skips its own clear once the
     * container is null, so call this only when the view will not be bound again.
     */
    public void clear() {
        if (mCompositeSubscription != null) {
            mCompositeSubscription.clear();
            mCompositeSubscription = null;
        }
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mAnimatorSet != null && !mAnimatorSet.isStarted()) {
            mAnimatorSet.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling on detach stops the endlessly repeating animator while the view is off
        // screen.
        if (mAnimatorSet != null) {
            mAnimatorSet.cancel();
        }
        super.onDetachedFromWindow();
    }

    private void runScaleAnimation(View targetView) {
        mAnimatorSet = new AnimatorSet();
        // Each axis scales from 1 to 1.09 and back over the 900 ms set on the group, a 9% pulse.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(targetView, "scaleX", 1F, 1.09F, 1F);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(targetView, "scaleY", 1F, 1.09F, 1F);
        // A repeat count of -1 is ValueAnimator.INFINITE, so the pulse runs until it is cancelled.
        scaleX.setRepeatCount(-1);
        scaleY.setRepeatCount(-1);
        mAnimatorSet.playTogether(scaleX, scaleY);
        mAnimatorSet.setDuration(900);
        mAnimatorSet.setInterpolator(new PropertyExchangeUtil.BraetheInterpolator());
        mAnimatorSet.start();
    }
}

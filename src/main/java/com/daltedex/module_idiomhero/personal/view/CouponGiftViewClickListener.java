/*
 * Click handler for the coupon-gift button that wraps its real work in around-advice. onClick
 * builds a join point from the static part made once in the static initializer. It packs that join
 * point, itself and the view into a CouponGiftViewClickClosure and passes it to the click-trace
 * aspect. When the aspect proceeds, onClickBody starts the rewarded ad on the owning view's
 * presenter.
 */
package com.daltedex.module_idiomhero.personal.view;

import android.view.View;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

class CouponGiftViewClickListener implements View.OnClickListener {
    /**
     * Set once by the constructor. It gives the static onClickBody access to the view's presenter.
     */
    final CouponGiftView couponGiftView;

    CouponGiftViewClickListener(CouponGiftView couponGiftView) {
        this.couponGiftView = couponGiftView;
    }

    @Override
    public void onClick(View view) {
        // Route the click through the autotrack aspect, which runs onClickBody
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
        com.cloud.autotrack.tracer.aspect.ClickTraceAspect aspect = com.cloud.autotrack.tracer.aspect.ClickTraceAspect.aspectOf();
        Object[] state = {this, view, joinPoint};
        // The aspect runs the closure, which calls onClickBody; skipping the aspect call
        // means the ad never starts.
        aspect.aroundClick(new CouponGiftViewClickClosure(state).linkClosureAndJoinPoint(69648));
    }

    static final void onClickBody(CouponGiftViewClickListener listener, View view, JoinPoint joinPoint) {
        // Relies on mRewardAdPresenter being non-null, which every CouponGiftView constructor
        // ensures before the listener can fire.
        listener.couponGiftView.mRewardAdPresenter.startRewardAD();
    }

    /**
     * Built once in the static block and shared by every click on every instance.
     */
    private static JoinPoint.StaticPart clickJoinPoint;

    static {
        Factory factory =
                new Factory("CouponGiftView.java", CouponGiftViewClickListener.class);
        // Describes a public method-execution of onClick taking one View named "v" and returning
        // void.
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig(
                        "1", "onClick",
                        "com.daltedex.module_idiomhero.personal.view.CouponGiftView$1", "android.view.View",
                        "v", "", "void"
                ), 83);
    }
}

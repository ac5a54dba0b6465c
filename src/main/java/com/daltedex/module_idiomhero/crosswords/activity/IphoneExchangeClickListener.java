/*
 * Records a statistics event, then asks the lottery activity to start an exchange for the
 * "iphone11" prize when the bound view is clicked. The click goes through the click-trace aspect
 * as a closure holding the listener, the view and a join point built from the shared static part.
 * onClickBody does the work, and it logs before it delegates.
 */
package com.daltedex.module_idiomhero.crosswords.activity;

import android.view.View;

import com.daltedex.dialer.base.stat.StatRecorder;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

class IphoneExchangeClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart clickJoinPoint = null;
    final LotteryActivity activity;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("LotteryActivity.java", IphoneExchangeClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_idiomhero.crosswords.activity.LotteryActivity$14", "android.view.View", "v", "", "void"), 912);
    }

    IphoneExchangeClickListener(LotteryActivity activity) {
        this.activity = activity;
    }

    static final void onClickBody(IphoneExchangeClickListener listener, View view, JoinPoint joinPoint) {
        StatRecorder.recordEvent("path_chuangjianghu_lottery", "lottery_activity_iphone11_exchange_clk");
        // The string is the prize key handed to the activity; Mate30ExchangeClickListener passes
        // "mate30" the same way.
        listener.activity.clickExchangeBtn("iphone11");
    }

    // The click runs through the tracer aspect, which calls onClickBody.
    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
        Object[] args = {this, view, joinPoint};
        com.cloud.autotrack.tracer.aspect.ClickTraceAspect.aspectOf().aroundClick(new IphoneExchangeClickClosure(args).linkClosureAndJoinPoint(69648));
    }
}

/*
 * Logs a statistics event and asks the lottery activity to start an exchange for the "mate30"
 * prize when the bound view is clicked. onClick makes a join point from the static part built once
 * per class. It passes the click-trace aspect a closure holding the listener, the view and that
 * join point, and onClickBody holds the work.
 */
package com.daltedex.module_idiomhero.crosswords.activity;

import android.view.View;

import com.daltedex.dialer.base.stat.StatRecorder;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

class Mate30ExchangeClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart clickJoinPoint = null;
    final LotteryActivity activity;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("LotteryActivity.java", Mate30ExchangeClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_idiomhero.crosswords.activity.LotteryActivity$13", "android.view.View", "v", "", "void"), 904);
    }

    Mate30ExchangeClickListener(LotteryActivity activity) {
        this.activity = activity;
    }

    static final void onClickBody(Mate30ExchangeClickListener listener, View view, JoinPoint joinPoint) {
        // The event is recorded before clickExchangeBtn, so it is logged whatever that call then
        // does.
        StatRecorder.recordEvent("path_chuangjianghu_lottery", "lottery_activity_mate30_exchange_clk");
        listener.activity.clickExchangeBtn("mate30");
    }

    // The click runs through the tracer aspect, which calls onClickBody.
    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
        Object[] args = {this, view, joinPoint};
        com.cloud.autotrack.tracer.aspect.ClickTraceAspect.aspectOf().aroundClick(new Mate30ExchangeClickClosure(args).linkClosureAndJoinPoint(69648));
    }
}

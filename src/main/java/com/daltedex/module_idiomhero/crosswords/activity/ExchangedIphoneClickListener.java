/*
 * Opens LotteryExchangeActivity for the "iphone11" prize, with the exchanged flag set to 1, when
 * the bound view is clicked. onClick builds a runtime join point from the class-wide static part.
 * It packs the listener, the view and that join point into a closure and hands it to the
 * click-trace aspect. onClickBody holds the actual work and reads only the activity given at
 * construction.
 */
package com.daltedex.module_idiomhero.crosswords.activity;

import android.content.Intent;
import android.view.View;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

class ExchangedIphoneClickListener implements View.OnClickListener {
    /**
     * Built once in the static initializer and shared by every instance; it describes the
     * execution of a public onClick(View) that returns void.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;
    final LotteryActivity activity;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("LotteryActivity.java", ExchangedIphoneClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_idiomhero.crosswords.activity.LotteryActivity$10", "android.view.View", "v", "", "void"), 861);
    }

    ExchangedIphoneClickListener(LotteryActivity activity) {
        this.activity = activity;
    }

    static final void onClickBody(ExchangedIphoneClickListener listener, View view, JoinPoint joinPoint) {
        Intent intent = new Intent(listener.activity, LotteryExchangeActivity.class);
        intent.putExtra("exchanged", 1);
        intent.putExtra("type", "iphone11");
        listener.activity.startActivity(intent);
    }

    // The click runs through the tracer aspect, which calls onClickBody.
    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
        Object[] args = {this, view, joinPoint};
        com.cloud.autotrack.tracer.aspect.ClickTraceAspect.aspectOf().aroundClick(new ExchangedIphoneClickClosure(args).linkClosureAndJoinPoint(69648));
    }
}

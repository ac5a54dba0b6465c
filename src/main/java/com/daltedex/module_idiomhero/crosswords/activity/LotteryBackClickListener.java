/*
 * Closes the lottery activity when the bound back view is clicked. onClick wraps the call in a
 * join point and a LotteryBackClickClosure and passes that to the click-trace aspect. The
 * closure's run casts state[0], state[1] and state[2] to listener, view and join point before
 * calling onClickBody, so the args array must keep that order.
 */
package com.daltedex.module_idiomhero.crosswords.activity;

import android.view.View;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

class LotteryBackClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart clickJoinPoint = null;
    final LotteryActivity activity;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("LotteryActivity.java", LotteryBackClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_idiomhero.crosswords.activity.LotteryActivity$11", "android.view.View", "v", "", "void"), 887);
    }

    LotteryBackClickListener(LotteryActivity activity) {
        this.activity = activity;
    }

    static final void onClickBody(LotteryBackClickListener listener, View view, JoinPoint joinPoint) {
        // finish() ends the activity that created this listener.
        listener.activity.finish();
    }

    // The click runs through the tracer aspect, which calls onClickBody.
    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
        Object[] args = {this, view, joinPoint};
        com.cloud.autotrack.tracer.aspect.ClickTraceAspect.aspectOf().aroundClick(new LotteryBackClickClosure(args).linkClosureAndJoinPoint(69648));
    }
}

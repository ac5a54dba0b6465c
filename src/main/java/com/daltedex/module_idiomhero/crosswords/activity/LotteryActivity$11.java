package com.daltedex.module_idiomhero.crosswords.activity;

import android.view.View;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

/**
 * Click handler that closes the lottery screen, routed through the tracer aspect.
 */
class LotteryActivity$11 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final LotteryActivity activity;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("LotteryActivity.java", LotteryActivity$11.class);
        // Created in the static initializer, so the descriptor exists before the first click
        // builds a join point from it.
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_idiomhero.crosswords.activity.LotteryActivity$11", "android.view.View", "v", "", "void"), 887);
    }

    LotteryActivity$11(LotteryActivity activity) {
        this.activity = activity;
    }

    static final void onClick_aroundBody0(LotteryActivity$11 listener, View view, JoinPoint joinPoint) {
        // Only finishes the activity; no event is recorded for this button.
        listener.activity.finish();
    }

    // The click runs through the tracer aspect, which calls onClick_aroundBody0.
    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        Object[] args = {this, view, joinPoint};
        com.cloud.autotrack.tracer.aspect.b.a().a(new LotteryActivity$11$AjcClosure1(args).linkClosureAndJoinPoint(69648));
    }
}

/*
 * Scrolls the lottery screen so that the section held in mMoreLinearLayout sits near the top when
 * the bound view is clicked. onClick routes the click through the click-trace aspect with a
 * MoreSectionClickClosure. The closure's run casts its state back to listener, view and join point
 * and calls onClickBody.
 */
package com.daltedex.module_idiomhero.crosswords.activity;

import android.view.View;

import com.daltedex.module_idiomhero.utils.DensityUtil;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

/**
 * Same scroll as ShowMoreClickListener, but with no statistics event.
 */
class MoreSectionClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart clickJoinPoint = null;
    final LotteryActivity activity;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("LotteryActivity.java", MoreSectionClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_idiomhero.crosswords.activity.LotteryActivity$6", "android.view.View", "view", "", "void"), 633);
    }

    MoreSectionClickListener(LotteryActivity activity) {
        this.activity = activity;
    }

    static final void onClickBody(MoreSectionClickListener listener, View view, JoinPoint joinPoint) {
        // The target y is the layout's top minus 30 dp in pixels, which leaves a gap above it. For
        // example, a top of 1200 px with dp2px(30) returning 90 px scrolls to 1110.
        listener.activity.mScrollView.scrollTo(0, listener.activity.mMoreLinearLayout.getTop() - DensityUtil.dp2px(30.0f));
    }

    // The click runs through the tracer aspect, which calls onClickBody.
    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
        Object[] args = {this, view, joinPoint};
        com.cloud.autotrack.tracer.aspect.ClickTraceAspect.aspectOf().aroundClick(new MoreSectionClickClosure(args).linkClosureAndJoinPoint(69648));
    }
}

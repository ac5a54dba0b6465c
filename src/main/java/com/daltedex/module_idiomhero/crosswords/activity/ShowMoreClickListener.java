/*
 * Logs a statistics event, then scrolls the lottery screen's scroll view to mMoreLinearLayout when
 * the bound view is clicked. Clicks go through the click-trace aspect as a closure carrying the
 * listener, the view and a join point built from the shared static part. onClickBody does the
 * work.
 */
package com.daltedex.module_idiomhero.crosswords.activity;

import android.view.View;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_idiomhero.utils.DensityUtil;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

class ShowMoreClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart clickJoinPoint = null;
    final LotteryActivity activity;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("LotteryActivity.java", ShowMoreClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_idiomhero.crosswords.activity.LotteryActivity$5", "android.view.View", "view", "", "void"), 624);
    }

    ShowMoreClickListener(LotteryActivity activity) {
        this.activity = activity;
    }

    static final void onClickBody(ShowMoreClickListener listener, View view, JoinPoint joinPoint) {
        StatRecorder.recordEvent("path_chuangjianghu_lottery", "key_show_more_click");
        // The target y is the layout's top less 30 dp in pixels. For example, a top of 800 px with
        // 30 dp converting to 90 px gives 800 - 90 = 710. getTop is measured from the layout's
        // parent.
        listener.activity.mScrollView.scrollTo(0, listener.activity.mMoreLinearLayout.getTop() - DensityUtil.dp2px(30.0f));
    }

    // The click runs through the tracer aspect, which calls onClickBody.
    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
        Object[] args = {this, view, joinPoint};
        com.cloud.autotrack.tracer.aspect.ClickTraceAspect.aspectOf().aroundClick(new ShowMoreClickClosure(args).linkClosureAndJoinPoint(69648));
    }
}

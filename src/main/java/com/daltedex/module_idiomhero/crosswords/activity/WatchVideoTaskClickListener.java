/*
 * Logs a statistics event and asks the lottery activity to show a video ad when the watch-video
 * task button is clicked. onClick builds a join point from the static part set up once in the
 * static initializer. It wraps the listener, the view and that join point in a closure for the
 * click-trace aspect.
 */
package com.daltedex.module_idiomhero.crosswords.activity;

import android.view.View;

import com.daltedex.dialer.base.stat.StatRecorder;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

class WatchVideoTaskClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart clickJoinPoint = null;
    final LotteryActivity activity;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("LotteryActivity.java", WatchVideoTaskClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_idiomhero.crosswords.activity.LotteryActivity$15", "android.view.View", "v", "", "void"), 944);
    }

    WatchVideoTaskClickListener(LotteryActivity activity) {
        this.activity = activity;
    }

    static final void onClickBody(WatchVideoTaskClickListener listener, View view, JoinPoint joinPoint) {
        StatRecorder.recordEvent("path_chuangjianghu_lottery", "lottery_activity_watch_video_task_btn_clk");
        // The clicked view is passed on, so showVideoAd receives the same button that was tapped.
        listener.activity.showVideoAd(view);
    }

    // The click runs through the tracer aspect, which calls onClickBody.
    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
        Object[] args = {this, view, joinPoint};
        com.cloud.autotrack.tracer.aspect.ClickTraceAspect.aspectOf().aroundClick(new WatchVideoTaskClickClosure(args).linkClosureAndJoinPoint(69648));
    }
}

/*
 * Records one task statistics event when its button is clicked and changes no activity state. The
 * click goes through the click-trace aspect as a closure of the listener, the view and a join
 * point made from the class-wide static part. onClickBody receives the view and the join point but
 * reads neither.
 */
package com.daltedex.module_idiomhero.crosswords.activity;

import android.view.View;

import com.daltedex.dialer.base.stat.StatRecorder;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

class WulinTaskGoClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart clickJoinPoint = null;
    final LotteryActivity activity;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("LotteryActivity.java", WulinTaskGoClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_idiomhero.crosswords.activity.LotteryActivity$4", "android.view.View", "v", "", "void"), 616);
    }

    WulinTaskGoClickListener(LotteryActivity activity) {
        this.activity = activity;
    }

    static final void onClickBody(WulinTaskGoClickListener listener, View view, JoinPoint joinPoint) {
        // No navigation or other action follows the event in this listener.
        StatRecorder.recordEvent("path_chuangjianghu_lottery", "KEY_CLICK_TASK_WULIN_GO");
    }

    // The click runs through the tracer aspect, which calls onClickBody.
    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
        Object[] args = {this, view, joinPoint};
        com.cloud.autotrack.tracer.aspect.ClickTraceAspect.aspectOf().aroundClick(new WulinTaskGoClickClosure(args).linkClosureAndJoinPoint(69648));
    }
}

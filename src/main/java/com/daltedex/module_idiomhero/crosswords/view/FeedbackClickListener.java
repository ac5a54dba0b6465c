/*
 * Handles a tap on the settings menu's feedback entry. onClick builds a join point for the tap,
 * packs it with this listener and the view into a FeedbackClickClosure, and hands that to the
 * click-trace aspect. handleClick runs only when that closure's run is invoked. It reports code 4
 * to the menu, records a stat event and starts a feedback email from the menu's mContext.
 */
package com.daltedex.module_idiomhero.crosswords.view;

import android.view.View;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_idiomhero.utils.FeedbackUtil;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

class FeedbackClickListener implements View.OnClickListener {
    /**
     * Built once by the static initializer when the class loads, and shared by every instance;
     * onClick reads it on each tap.
     */
    private static JoinPoint.StaticPart clickJoinPoint;
    final SettingMenuView menuView;

    static {
        initJoinPoint();
    }

    // 点击追踪切面所需的连接点信息
    private static void initJoinPoint() {
        Factory factory = new Factory("SettingMenuView.java", FeedbackClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.daltedex.module_idiomhero.crosswords.view.FeedbackClickListener",
                        "android.view.View", "v", "", "void"), 128);
    }

    FeedbackClickListener(SettingMenuView menuView) {
        this.menuView = menuView;
    }

    /**
     * Static so the closure can call it with the listener it saved, reaching the menu through
     * listener.menuView.
     */
    static void handleClick(FeedbackClickListener listener, View v, JoinPoint joinPoint) {

        listener.menuView.callback(4);
        StatRecorder.recordEvent("path_chuangjianghu_homepage", "setting_feedback_btn_clk");
        FeedbackUtil.sendEmail(listener.menuView.mContext);
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
        com.cloud.autotrack.tracer.aspect.ClickTraceAspect.aspectOf().aroundClick(
                new FeedbackClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
    }

}

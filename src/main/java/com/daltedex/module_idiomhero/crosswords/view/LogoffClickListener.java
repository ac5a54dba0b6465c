/*
 * Handles a tap on the settings menu's log-off entry. onClick wraps this listener, the view and a
 * new join point in a LogoffClickClosure for the click-trace aspect, and handleClick runs only
 * through that closure's run. handleClick reports code 7 to the menu and records a stat event
 * under StatConstants.MATRIX_PATH. It then opens a web page whose address comes from the
 * logoff_web_link string resource.
 */
package com.daltedex.module_idiomhero.crosswords.view;

import android.view.View;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.common.IdiomHeroEntry;
import com.daltedex.module_idiomhero.common.StatConstants;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

class LogoffClickListener implements View.OnClickListener {
    /**
     * Set once in the static initializer and shared by all instances of this listener.
     */
    private static JoinPoint.StaticPart clickJoinPoint;
    final SettingMenuView menuView;

    static {
        initJoinPoint();
    }

    // 点击追踪切面所需的连接点信息
    private static void initJoinPoint() {
        Factory factory = new Factory("SettingMenuView.java", LogoffClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.daltedex.module_idiomhero.crosswords.view.LogoffClickListener",
                        "android.view.View", "v", "", "void"), 163);
    }

    LogoffClickListener(SettingMenuView menuView) {
        this.menuView = menuView;
    }

    static void handleClick(LogoffClickListener listener, View v, JoinPoint joinPoint) {
        listener.menuView.callback(7);
        StatRecorder.recordEvent(StatConstants.MATRIX_PATH, "click_setting_logoff_btn");
        // The address is read through the menu view's getContext at tap time, not stored in a
        // field.
        IdiomHeroEntry.launchWebActivity(listener.menuView.getContext().getString(R.string.logoff_web_link));
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
        com.cloud.autotrack.tracer.aspect.ClickTraceAspect.aspectOf().aroundClick(
                new LogoffClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
    }

}

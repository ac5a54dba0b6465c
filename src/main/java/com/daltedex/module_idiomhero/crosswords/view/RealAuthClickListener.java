/*
 * Opens the real-name authentication dialog from the settings menu. onClick passes this listener,
 * the view and a new join point to the click-trace aspect inside a RealAuthClickClosure, whose run
 * calls handleClick. handleClick reports code 5 to the menu and records a stat event. It then
 * shows a RealNameAuthDialog, built with false, on the FragmentActivity behind the tapped view.
 */
package com.daltedex.module_idiomhero.crosswords.view;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_idiomhero.crosswords.dialog.RealNameAuthDialog;
import com.daltedex.module_idiomhero.utils.ContextUtil;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

class RealAuthClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart clickJoinPoint;
    final SettingMenuView menuView;

    static {
        initJoinPoint();
    }

    // 点击追踪切面所需的连接点信息
    private static void initJoinPoint() {
        Factory factory = new Factory("SettingMenuView.java", RealAuthClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.daltedex.module_idiomhero.crosswords.view.RealAuthClickListener",
                        "android.view.View", "v", "", "void"), 137);
    }

    RealAuthClickListener(SettingMenuView menuView) {
        this.menuView = menuView;
    }

    static void handleClick(RealAuthClickListener listener, View v, JoinPoint joinPoint) {

        listener.menuView.callback(5);
        StatRecorder.recordEvent("path_chuangjianghu_fangchenmi", "click_setting_show_auth_dialog");
        // The activity is found from the tapped view's context rather than from the menu's
        // mContext.
        FragmentActivity action = ContextUtil.getFragmentActivity(v.getContext());
        // When no FragmentActivity is found, no dialog is shown, but the menu callback and the
        // stat event have already run.
        if (null == action) {
            return;
        }
        RealNameAuthDialog.newInstance(false).show(action.getSupportFragmentManager(), "real name dialog");
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
        com.cloud.autotrack.tracer.aspect.ClickTraceAspect.aspectOf().aroundClick(
                new RealAuthClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
    }

}

/*
 * Handles a tap on the settings menu's logout entry. onClick hands this listener, the view and a
 * new join point to the click-trace aspect inside a LogoutClickClosure, whose run calls
 * handleClick. handleClick reports code 6 to the menu and records a stat event. It then logs the
 * account out with false as the second argument and sets the KEY_COIN_REWARD_NUM_FETCHED
 * preference to false.
 */
package com.daltedex.module_idiomhero.crosswords.view;

import android.view.View;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

class LogoutClickListener implements View.OnClickListener {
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
        Factory factory = new Factory("SettingMenuView.java", LogoutClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.daltedex.module_idiomhero.crosswords.view.LogoutClickListener",
                        "android.view.View", "v", "", "void"), 153);
    }

    LogoutClickListener(SettingMenuView menuView) {
        this.menuView = menuView;
    }

    static void handleClick(LogoutClickListener listener, View v, JoinPoint joinPoint) {
        listener.menuView.callback(6);
        StatRecorder.recordEvent("path_chuangjianghu_homepage", "setting_logout_btn_clk");
        AccountUtil.logout(listener.menuView.mContext, false);
        // Written only after the logout call; this method only ever writes false to the key.
        PrefUtil.setKey("KEY_COIN_REWARD_NUM_FETCHED", false);
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
        com.cloud.autotrack.tracer.aspect.ClickTraceAspect.aspectOf().aroundClick(
                new LogoutClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
    }

}

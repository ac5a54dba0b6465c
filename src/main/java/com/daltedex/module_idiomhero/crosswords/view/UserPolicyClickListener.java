/*
 * Opens the user agreement page from the settings menu. onClick passes this listener, the view and
 * a new join point to the click-trace aspect inside a UserPolicyClickClosure, whose run calls
 * handleClick. handleClick reports code 3 to the menu and opens IdiomConstants.USER_POLICY_URL.
 */
package com.daltedex.module_idiomhero.crosswords.view;

import android.view.View;

import com.daltedex.module_idiomhero.common.IdiomConstants;
import com.daltedex.module_idiomhero.common.IdiomHeroEntry;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

class UserPolicyClickListener implements View.OnClickListener {
    /**
     * Set once in the static initializer and shared by all instances; onClick reads it on each
     * tap.
     */
    private static JoinPoint.StaticPart clickJoinPoint;
    final SettingMenuView menuView;

    static {
        initJoinPoint();
    }

    // 点击追踪切面所需的连接点信息
    private static void initJoinPoint() {
        Factory factory = new Factory("SettingMenuView.java", UserPolicyClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.daltedex.module_idiomhero.crosswords.view.UserPolicyClickListener",
                        "android.view.View", "v", "", "void"), 120);
    }

    UserPolicyClickListener(SettingMenuView menuView) {
        this.menuView = menuView;
    }

    static void handleClick(UserPolicyClickListener listener, View v, JoinPoint joinPoint) {
        listener.menuView.callback(3);
        // Unlike the privacy entry, this opens the fixed remote address with no network check, and
        // no stat event is recorded.
        IdiomHeroEntry.launchWebActivity(IdiomConstants.USER_POLICY_URL);

    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
        com.cloud.autotrack.tracer.aspect.ClickTraceAspect.aspectOf().aroundClick(
                new UserPolicyClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
    }

}

package com.daltedex.module_idiomhero.crosswords.view;

import android.view.View;

import com.daltedex.module_idiomhero.common.IdiomConstants;
import com.daltedex.module_idiomhero.common.IdiomHeroEntry;

import org.aspectj.a.b.b;
import org.aspectj.lang.a;

/**
 * Opens the user policy page.
 */
class UserPolicyClickListener implements View.OnClickListener {
    private static a.a_2 clickJoinPoint;
    final SettingMenuView menuView;

    static {
        initJoinPoint();
    }

    // 点击追踪切面所需的连接点信息
    private static void initJoinPoint() {
        b factory = new b("SettingMenuView.java", UserPolicyClickListener.class);
        clickJoinPoint = factory.a("method-execution",
                factory.a("1", "onClick", "com.daltedex.module_idiomhero.crosswords.view.UserPolicyClickListener",
                        "android.view.View", "v", "", "void"), 120);
    }

    UserPolicyClickListener(SettingMenuView menuView) {
        this.menuView = menuView;
    }

    static void handleClick(UserPolicyClickListener listener, View v, a joinPoint) {
        listener.menuView.callback(3);
        // Unlike the privacy entry, there is no offline fallback here; the remote URL is always
        // used.
        IdiomHeroEntry.launchWebActivity(IdiomConstants.USER_POLICY_URL);

    }

    @Override
    public void onClick(View v) {
        // The click goes through the tracking aspect, which runs handleClick through the closure.
        a joinPoint = b.a(clickJoinPoint, this, this, v);
        com.cloud.autotrack.tracer.aspect.b.a().a(
                new UserPolicyClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
    }

}

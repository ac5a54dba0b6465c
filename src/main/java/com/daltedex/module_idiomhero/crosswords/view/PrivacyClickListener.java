/*
 * Opens the privacy policy from the settings menu. onClick passes this listener, the view and a
 * new join point to the click-trace aspect inside a PrivacyClickClosure, whose run calls
 * handleClick. handleClick reports code 2 to the menu and then opens a web page, choosing the
 * address by network state.
 */
package com.daltedex.module_idiomhero.crosswords.view;

import android.view.View;

import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.common.IdiomConstants;
import com.daltedex.module_idiomhero.common.IdiomHeroEntry;
import com.daltedex.module_idiomhero.utils.NetworkUtil;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

class PrivacyClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart clickJoinPoint;
    final SettingMenuView menuView;

    static {
        initJoinPoint();
    }

    // 点击追踪切面所需的连接点信息
    private static void initJoinPoint() {
        Factory factory = new Factory("SettingMenuView.java", PrivacyClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.daltedex.module_idiomhero.crosswords.view.PrivacyClickListener",
                        "android.view.View", "v", "", "void"), 109);
    }

    PrivacyClickListener(SettingMenuView menuView) {
        this.menuView = menuView;
    }

    static void handleClick(PrivacyClickListener listener, View v, JoinPoint joinPoint) {
        // The code is reported before the page opens, in both branches.
        listener.menuView.callback(2);
        // With a connection it opens the remote IdiomConstants.PRIVACY_URL. Without one it uses
        // the address in the separate_privacy_local_link string resource, read through the menu
        // view's context.
        if (NetworkUtil.isConnected(listener.menuView.getContext())) {
            IdiomHeroEntry.launchWebActivity(IdiomConstants.PRIVACY_URL);
        } else {
            IdiomHeroEntry.launchWebActivity(listener.menuView.getContext().getString(R.string.separate_privacy_local_link));
        }
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
        com.cloud.autotrack.tracer.aspect.ClickTraceAspect.aspectOf().aroundClick(
                new PrivacyClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
    }

}

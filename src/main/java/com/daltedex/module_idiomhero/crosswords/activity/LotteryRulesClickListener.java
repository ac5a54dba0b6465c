/*
 * Logs a rules statistics event and opens the activity rules web page when the bound view is
 * clicked. onClick builds a join point from the static part made once at class load. The
 * click-trace aspect receives a LotteryRulesClickClosure, and its run casts its state back to
 * listener, view and join point before it calls onClickBody.
 */
package com.daltedex.module_idiomhero.crosswords.activity;

import android.view.View;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_idiomhero.common.IdiomHeroEntry;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

class LotteryRulesClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart clickJoinPoint = null;
    final LotteryActivity activity;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("LotteryActivity.java", LotteryRulesClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_idiomhero.crosswords.activity.LotteryActivity$12", "android.view.View", "v", "", "void"), 894);
    }

    LotteryRulesClickListener(LotteryActivity activity) {
        this.activity = activity;
    }

    static final void onClickBody(LotteryRulesClickListener listener, View view, JoinPoint joinPoint) {
        StatRecorder.recordEvent("path_chuangjianghu_lottery", "lottery_activity_rule");
        // The page address is fixed in this string, so pointing at another rules page means
        // editing it here; the call is static and takes only the address.
        IdiomHeroEntry.launchWebActivity("http://www.rules-host.example/idiom_chuang_jianghu/activity_rules_20200628.html");
    }

    // The click runs through the tracer aspect, which calls onClickBody.
    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
        Object[] args = {this, view, joinPoint};
        com.cloud.autotrack.tracer.aspect.ClickTraceAspect.aspectOf().aroundClick(new LotteryRulesClickClosure(args).linkClosureAndJoinPoint(69648));
    }
}

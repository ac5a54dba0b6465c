package com.daltedex.module_idiomhero.dailytask.game.sleep;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.ClickTraceAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Close-icon listener for SleepRuleDialog, with each click routed through ClickTraceAspect so it
 * can be traced.
 */
class RuleDialogCloseClick implements View.OnClickListener{

    private static JoinPoint.StaticPart clickJoinPoint = null;

    static {
        initJoinPoints();
    }

    // Builds the static join point that describes onClick for the tracing aspect
    private static void initJoinPoints() {
        Factory factory = new Factory("SleepRuleDialog.java", RuleDialogCloseClick.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_idiomhero.dailytask.game.sleep.SleepRuleDialog$1", "android.view.View", "v", "", "void"), 30);
    }

    final SleepRuleDialog owner;

    RuleDialogCloseClick(SleepRuleDialog sleepRuleDialog) {
        this.owner = sleepRuleDialog;
    }

    /**
     * Only dismisses the dialog; nothing is recorded.
     */
    static final void handleClick(RuleDialogCloseClick ruleDialogCloseClick, View view, JoinPoint joinPoint) {
        ruleDialogCloseClick.owner.dismiss();
    }

    @Override
    public void onClick(View view) {
        // A fresh join point is built for each click from the static part made in initJoinPoints.
        JoinPoint joinPoint = Factory.makeJP(RuleDialogCloseClick.clickJoinPoint, this, this, view);
        ClickTraceAspect aspect = ClickTraceAspect.aspectOf();
        Object[] closureState = new Object[]{this, view, joinPoint};
        // The click itself is handled inside the tracing aspect's around advice
        aspect.aroundClick(new RuleDialogCloseClickClosure(closureState).linkClosureAndJoinPoint(69648));
    }
}

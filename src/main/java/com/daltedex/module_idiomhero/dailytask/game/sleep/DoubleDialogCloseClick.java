package com.daltedex.module_idiomhero.dailytask.game.sleep;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.ClickTraceAspect;
import com.daltedex.module_idiomhero.dailytask.GameStatRecorder;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Close-icon listener for SleepDoubleDialog, with every click routed through ClickTraceAspect so
 * it can be traced.
 */
class DoubleDialogCloseClick implements View.OnClickListener{

    private static JoinPoint.StaticPart clickJoinPoint = null;

    static {
        initJoinPoints();
    }

    // Builds the static join point that describes onClick for the tracing aspect
    private static void initJoinPoints() {
        Factory factory = new Factory("SleepDoubleDialog.java", DoubleDialogCloseClick.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_idiomhero.dailytask.game.sleep.SleepDoubleDialog$1", "android.view.View", "v", "", "void"), 61);
    }

    final SleepDoubleDialog owner;

    DoubleDialogCloseClick(SleepDoubleDialog sleepDoubleDialog) {
        this.owner = sleepDoubleDialog;
    }

    /**
     * Records the close statistic before dismissing, so the event is logged even though dismiss
     * then runs the owner's callback.
     */
    static final void handleClick(DoubleDialogCloseClick doubleDialogCloseClick, View view, JoinPoint joinPoint) {
        GameStatRecorder.Sleep.closeSleepCoinSuccessDialog();
        doubleDialogCloseClick.owner.dismiss();
    }

    @Override
    public void onClick(View view) {
        // A fresh join point is built for each click from the static part made in initJoinPoints.
        JoinPoint joinPoint = Factory.makeJP(DoubleDialogCloseClick.clickJoinPoint, this, this, view);
        ClickTraceAspect aspect = ClickTraceAspect.aspectOf();
        Object[] closureState = new Object[]{this, view, joinPoint};
        // The click itself is handled inside the tracing aspect's around advice
        aspect.aroundClick(new DoubleDialogCloseClickClosure(closureState).linkClosureAndJoinPoint(69648));
    }
}

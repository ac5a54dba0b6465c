package com.daltedex.module_idiomhero.dailytask.game.sleep;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.ClickTraceAspect;
import com.daltedex.module_idiomhero.dailytask.GameStatRecorder;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Doubling-button listener for SleepDoubleDialog, with every click routed through ClickTraceAspect
 * so it can be traced.
 */
class DoubleDialogDoubleClick implements View.OnClickListener{

    private static JoinPoint.StaticPart clickJoinPoint = null;

    static {
        initJoinPoints();
    }

    // Builds the static join point that describes onClick for the tracing aspect
    private static void initJoinPoints() {
        Factory factory = new Factory("SleepDoubleDialog.java", DoubleDialogDoubleClick.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_idiomhero.dailytask.game.sleep.SleepDoubleDialog$2", "android.view.View", "v", "", "void"), 69);
    }

    final SleepDoubleDialog owner;

    DoubleDialogDoubleClick(SleepDoubleDialog sleepDoubleDialog) {
        this.owner = sleepDoubleDialog;
    }

    /**
     * The click is always recorded, but the ad starts only if the owner has a presenter; with none
     * the click does nothing else.
     */
    static final void handleClick(DoubleDialogDoubleClick doubleDialogDoubleClick, View view, JoinPoint joinPoint) {
        GameStatRecorder.Sleep.clickDoubleSleepCoinSuccessDialog();
        if(doubleDialogDoubleClick.owner.rewardAdPresenter != null) {
            doubleDialogDoubleClick.owner.rewardAdPresenter.startRewardAD();
        }
    }

    @Override
    public void onClick(View view) {
        // A fresh join point is built for each click from the static part made in initJoinPoints.
        JoinPoint joinPoint = Factory.makeJP(DoubleDialogDoubleClick.clickJoinPoint, this, this, view);
        ClickTraceAspect aspect = ClickTraceAspect.aspectOf();
        Object[] closureState = new Object[]{this, view, joinPoint};
        // The click itself is handled inside the tracing aspect's around advice
        aspect.aroundClick(new DoubleDialogDoubleClickClosure(closureState).linkClosureAndJoinPoint(69648));
    }
}

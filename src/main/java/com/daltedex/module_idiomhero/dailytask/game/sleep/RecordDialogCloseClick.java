package com.daltedex.module_idiomhero.dailytask.game.sleep;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.ClickTraceAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Close-icon listener for SleepRecordDialog, with each click routed through ClickTraceAspect so it
 * can be traced.
 */
class RecordDialogCloseClick implements View.OnClickListener{

    private static JoinPoint.StaticPart clickJoinPoint = null;

    static {
        initJoinPoints();
    }

    // Builds the static join point that describes onClick for the tracing aspect
    private static void initJoinPoints() {
        Factory factory = new Factory("SleepRecordDialog.java", RecordDialogCloseClick.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_idiomhero.dailytask.game.sleep.SleepRecordDialog$1", "android.view.View", "v", "", "void"), 57);
    }

    final SleepRecordDialog owner;

    RecordDialogCloseClick(SleepRecordDialog sleepRecordDialog) {
        this.owner = sleepRecordDialog;
    }

    /**
     * Only dismisses the dialog; no statistic is recorded here, unlike the doubling dialog's
     * close.
     */
    static final void handleClick(RecordDialogCloseClick recordDialogCloseClick, View view, JoinPoint joinPoint) {
        recordDialogCloseClick.owner.dismiss();
    }

    @Override
    public void onClick(View view) {
        // A fresh join point is built for each click from the static part made in initJoinPoints.
        JoinPoint joinPoint = Factory.makeJP(RecordDialogCloseClick.clickJoinPoint, this, this, view);
        ClickTraceAspect aspect = ClickTraceAspect.aspectOf();
        Object[] closureState = new Object[]{this, view, joinPoint};
        // The click itself is handled inside the tracing aspect's around advice
        aspect.aroundClick(new RecordDialogCloseClickClosure(closureState).linkClosureAndJoinPoint(69648));
    }
}

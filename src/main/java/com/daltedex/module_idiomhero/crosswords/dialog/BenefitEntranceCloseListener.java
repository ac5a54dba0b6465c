/*
 * Handles clicks on the benefit entrance dialog's close button. It records a close event, plus a
 * second one tagged with the dialog's record value when that value is positive, then dismisses the
 * dialog. As with the action button, onClick wraps the body in a closure and hands it to the
 * click-tracing aspect. The aspect is expected to call back into onClickAroundBody.
 */
package com.daltedex.module_idiomhero.crosswords.dialog;

import android.view.View;

import com.daltedex.dialer.base.stat.StatRecorder;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class BenefitEntranceCloseListener implements View.OnClickListener {

    final BenefitEntranceDialog dialog;

    BenefitEntranceCloseListener(BenefitEntranceDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Built once in the static initializer and shared by every click on this listener type.
     */
    private static JoinPoint.StaticPart joinPoint = null;

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("BenefitEntranceDialog.java", BenefitEntranceCloseListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_idiomhero.crosswords.dialog.BenefitEntranceDialog$1", "android.view.View", "v", "", "void"), 74);
    }

    @Override
    public void onClick(View v) {
        // The click body runs through the tracing aspect.
        JoinPoint point = Factory.makeJP(joinPoint, this, this, v);
        com.cloud.autotrack.tracer.aspect.ViewClickAspect.aspectOf().aroundClick(new BenefitEntranceCloseListenerClosure(new Object[]{this, v, point}).linkClosureAndJoinPoint(69648));
    }


    static final void onClickAroundBody(BenefitEntranceCloseListener listener, View v, JoinPoint point) {
        StatRecorder.recordEvent("path_benefit_center", "key_benefit_entrance_dialog_close");
        // Example: with mRecordValue 5 the extra event name is
        // benefit_entrance_dialog_close_from5. Values of 0 or below skip the extra event.
        if (listener.dialog.mRecordValue > 0) {
            StatRecorder.recordEvent("path_benefit_center", String.format("benefit_entrance_dialog_close_from" + listener.dialog.mRecordValue));
        }

        listener.dialog.dismiss();
    }
}

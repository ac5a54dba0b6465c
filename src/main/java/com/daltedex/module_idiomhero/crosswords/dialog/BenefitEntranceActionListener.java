/*
 * Handles clicks on the benefit entrance dialog's action button. It records a click event, plus a
 * second one tagged with the dialog's record value when that value is positive, then opens the
 * benefit center and dismisses the dialog. onClick does not run this work itself. It builds an
 * AspectJ join point and passes a BenefitEntranceActionListenerClosure to the click-tracing
 * aspect, whose around advice is expected to call back into onClickAroundBody.
 */
package com.daltedex.module_idiomhero.crosswords.dialog;

import android.view.View;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_idiomhero.benefit.BenefitCenterActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class BenefitEntranceActionListener implements View.OnClickListener {

    final BenefitEntranceDialog dialog;

    BenefitEntranceActionListener(BenefitEntranceDialog dialog) {
        this.dialog = dialog;
    }


    /**
     * Static description of the traced method execution, built once when the class loads and
     * reused for every click.
     */
    private static JoinPoint.StaticPart joinPoint = null;

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("BenefitEntranceDialog.java", BenefitEntranceActionListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_idiomhero.crosswords.dialog.BenefitEntranceDialog$2", "android.view.View", "v", "", "void"), 85);
    }

    @Override
    public void onClick(View v) {
        // The click body runs through the tracing aspect.
        JoinPoint point = Factory.makeJP(joinPoint, this, this, v);
        com.cloud.autotrack.tracer.aspect.ViewClickAspect.aspectOf().aroundClick(new BenefitEntranceActionListenerClosure(new Object[]{this, v, point}).linkClosureAndJoinPoint(69648));
    }


    static final void onClickAroundBody(BenefitEntranceActionListener listener, View v, JoinPoint point) {
        StatRecorder.recordEvent("path_benefit_center", "key_benefit_entrance_dialog_click");
        // Example: with mRecordValue 3 the second event name is
        // benefit_entrance_dialog_click_from3. A value of 0 or below records only the first event.
        if (listener.dialog.mRecordValue > 0) {
            StatRecorder.recordEvent("path_benefit_center", String.format("benefit_entrance_dialog_click_from" + listener.dialog.mRecordValue));
        }
        BenefitCenterActivity.start(listener.dialog.getContext());

        // Dismissed only after the benefit center start has been requested with the dialog's
        // context.
        listener.dialog.dismiss();
    }
}

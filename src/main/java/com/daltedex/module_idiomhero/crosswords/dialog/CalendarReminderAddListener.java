/*
 * Handles clicks on the calendar reminder dialog's add button. It ignores fast repeat taps,
 * records a click event, calls the dialog's OnAddReminder callback if one is set, and then
 * dismisses the dialog. onClick runs this body through a closure passed to the click-tracing
 * aspect, like the other listeners here.
 */
package com.daltedex.module_idiomhero.crosswords.dialog;

import android.view.View;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_idiomhero.common.StatConstants;
import com.daltedex.module_idiomhero.utils.FastClickUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CalendarReminderAddListener implements View.OnClickListener {

    final CalendarReminderDialog dialog;

    CalendarReminderAddListener(CalendarReminderDialog dialog) {
        this.dialog = dialog;
    }


    /**
     * Built once in the static initializer and reused for every click.
     */
    private static JoinPoint.StaticPart joinPoint = null;

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("CalendarReminderDialog.java", CalendarReminderAddListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_idiomhero.crosswords.dialog.CalendarReminderDialog$1", "android.view.View", "view", "", "void"), 61);
    }

    @Override
    public void onClick(View v) {
        // The click body runs through the tracing aspect.
        JoinPoint point = Factory.makeJP(joinPoint, this, this, v);
        com.cloud.autotrack.tracer.aspect.ViewClickAspect.aspectOf().aroundClick(new CalendarReminderAddListenerClosure(new Object[]{this, v, point}).linkClosureAndJoinPoint(69648));
    }


    static final void onClickAroundBody(CalendarReminderAddListener listener, View v, JoinPoint point) {
        // When FastClickUtils reports a fast double click, the whole body is skipped. A quick
        // second tap therefore records nothing and does not call the callback again.
        if (FastClickUtils.getInstance().isFastDoubleClick()) {
            return;
        }

        StatRecorder.recordEvent("path_checkin", StatConstants.CHECKIN_KEYS.KEY_OPEN_NOTIFICATION_DIALOG_OPEN_CLK);
        if (listener.dialog.mOnAddReminder != null) {
            // The callback runs while the dialog is still showing, before dismiss below.
            listener.dialog.mOnAddReminder.onAddReminder();
        }

        listener.dialog.dismiss();
    }
}

/*
 * Handles clicks on the calendar reminder dialog's close button. It records a close event and
 * dismisses the dialog without calling the OnAddReminder callback. The body runs through a closure
 * handed to the click-tracing aspect.
 */
package com.daltedex.module_idiomhero.crosswords.dialog;

import android.view.View;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_idiomhero.common.StatConstants;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CalendarReminderCloseListener implements View.OnClickListener {

    final CalendarReminderDialog dialog;

    CalendarReminderCloseListener(CalendarReminderDialog dialog) {
        this.dialog = dialog;
    }


    /**
     * Static join point description created at class load and reused on each click.
     */
    private static JoinPoint.StaticPart joinPoint = null;

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("CalendarReminderDialog.java", CalendarReminderCloseListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_idiomhero.crosswords.dialog.CalendarReminderDialog$2", "android.view.View", "view", "", "void"), 78);
    }

    @Override
    public void onClick(View v) {
        // The click body runs through the tracing aspect.
        JoinPoint point = Factory.makeJP(joinPoint, this, this, v);
        com.cloud.autotrack.tracer.aspect.ViewClickAspect.aspectOf().aroundClick(new CalendarReminderCloseListenerClosure(new Object[]{this, v, point}).linkClosureAndJoinPoint(69648));
    }


    static final void onClickAroundBody(CalendarReminderCloseListener listener, View v, JoinPoint point) {
        StatRecorder.recordEvent("path_checkin", StatConstants.CHECKIN_KEYS.KEY_OPEN_NOTIFICATION_DIALOG_CLOSE_CLK);
        // The close path never touches mOnAddReminder, so closing leaves any reminder untouched.
        listener.dialog.dismiss();
    }
}

/*
 * Non-cancellable dialog offering to add a calendar reminder. It is shown at the display's full
 * width and at the height of its content. All setup happens during construction: init records a
 * show event, sets the show_calender_reminder preference to true, inflates the layout and wires
 * the add and close buttons. The add listener calls the optional OnAddReminder callback and then
 * dismisses; the close listener only dismisses.
 */
package com.daltedex.module_idiomhero.crosswords.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.common.StatConstants;

public class CalendarReminderDialog extends Dialog {

    /**
     * May stay null, in which case the add button only dismisses. Set it before the user can tap
     * add.
     */
    OnAddReminder mOnAddReminder;

    public void setOnAddReminder(OnAddReminder onAddReminder) {
        mOnAddReminder = onAddReminder;
    }

    Context ctx;

    public CalendarReminderDialog(Context context) {
        super(context, R.style.dialog_scale);
        // ctx has to be assigned before init, because init inflates the layout with it.
        ctx = context;
        init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window == null) return;
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes(); //取得对话框Window的属性集
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();

        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // The width is the display's width in pixels, so a 1080-pixel-wide screen gives a
        // 1080-pixel dialog, while the height wraps the content.
        params.width = dm.widthPixels;

        window.setAttributes(params);

    }

    protected void init() {
        // The show event and the preference are written when the dialog is constructed, even if
        // show is never called.
        StatRecorder.recordEvent("path_checkin", StatConstants.CHECKIN_KEYS.KEY_OPEN_NOTIFICATION_DIALOG_SHOW);
        PrefUtil.setKey("show_calender_reminder", true);
        View content_view = LayoutInflater.from(ctx).inflate(R.layout.dialog_calendar_reminder, null);
        setContentView(content_view);
        // Outside touches and the back key are both ignored, leaving the two buttons as the user's
        // ways out.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        content_view.findViewById(R.id.btn_add_reminder).setOnClickListener(new CalendarReminderAddListener(this));
        content_view.findViewById(R.id.btn_close).setOnClickListener(new CalendarReminderCloseListener(this));
    }

    public interface OnAddReminder {
        void onAddReminder();
    }
}

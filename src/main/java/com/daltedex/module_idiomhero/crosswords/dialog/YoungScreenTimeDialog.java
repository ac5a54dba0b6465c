/*
 * Shows a full-screen dialog that cannot be dismissed by back or an outside touch, and records a
 * show event once its activity is created. Tapping either of its two image buttons records which
 * one was tapped, dismisses the dialog and then ends the whole process, so the two buttons differ
 * only in the event they record.
 */
package com.daltedex.module_idiomhero.crosswords.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_idiomhero.R;

public class YoungScreenTimeDialog extends DialogFragment implements View.OnClickListener {

    private ImageView ivClose;
    private ImageView ivSubmit;

    public static YoungScreenTimeDialog newInstance() {
        return new YoungScreenTimeDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Because the dialog is not cancelable, the two image buttons are the only way out of it.
        setStyle(STYLE_NO_FRAME, R.style.Dialog_FullScreen);
        setCancelable(false);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_young_screen_time, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ivClose = (ImageView) view.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(this);
        ivSubmit = (ImageView) view.findViewById(R.id.iv_submit);
        ivSubmit.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        StatRecorder.recordEvent("path_chuangjianghu_fangchenmi", "show_young_dialog");
    }

    @Override
    public void onClick(View v) {
        // Taps are matched by comparing the view with the stored references, not by id, so the
        // fields must already be set in onViewCreated.
        if (ivSubmit == v) {
            StatRecorder.recordEvent("path_chuangjianghu_fangchenmi", "click_young_dialog_know");
            dismissAllowingStateLoss();
            // Ends the process right after the dismiss is queued, so no later lifecycle callback
            // of this fragment can be relied on to run.
            System.exit(0);
        } else if (ivClose == v) {
            StatRecorder.recordEvent("path_chuangjianghu_fangchenmi", "click_young_dialog_close");
            dismissAllowingStateLoss();
            System.exit(0);
        }
    }
}

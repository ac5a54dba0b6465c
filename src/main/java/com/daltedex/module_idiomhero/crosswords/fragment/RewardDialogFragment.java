/*
 * Shows a fixed-size reward dialog that cannot be cancelled; the start button is its only way out
 * and it dismisses the dialog and records a click statistic. The lottery section of the layout is
 * hidden, and the window gets its popup background and centred size in onActivityCreated. show
 * records the display statistic only when the base show call did not throw.
 */
package com.daltedex.module_idiomhero.crosswords.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_idiomhero.R;

public class RewardDialogFragment extends DialogFragment implements View.OnClickListener {

    public RewardDialogFragment() {
    }

    public static RewardDialogFragment newInstance() {
        RewardDialogFragment f = new RewardDialogFragment();
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reward_dialog, container, false);
        View btnStart = view.findViewById(R.id.btn_start);
        btnStart.setOnClickListener(this);
        View llLottery = view.findViewById(R.id.ll_lottery);
        // The lottery section of this layout is hidden whenever the dialog is created, so only the
        // start button is left to act on.
        llLottery.setVisibility(View.GONE);
        // The no-title feature is requested here because it must be set before DialogFragment
        // installs the content view.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        // Outside taps, cancel and the back key (consumed below) cannot close the dialog, leaving
        // btn_start as the only exit.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            // The popup drawable goes on the decor view itself, and setLayout fixes both sides
            // from dimen_320 and dimen_267, so the window size does not follow the layout's
            // content.
            window.getDecorView().setBackgroundResource(R.drawable.idiom_wldh_popup_bg);
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
            int width = getResources().getDimensionPixelSize(com.daltedex.dialer.base.baseutil.R.dimen.dimen_320);
            int height = getResources().getDimensionPixelSize(R.dimen.dimen_267);
            window.setLayout(width, height);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_start) {
            dismissAllowingStateLoss();
            StatRecorder.recordEvent("path_chuangjianghu_wulin", "key_wulin_reward_dialog_start_click");
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // super.show commits a fragment transaction, which can throw, for example after the host
        // has saved its state; the exception is swallowed and the show statistic is logged only
        // when the commit succeeded.
        try {
            super.show(manager, tag);
            StatRecorder.recordEvent("path_chuangjianghu_wulin", "key_wulin_reward_dialog_show");
        } catch (Exception e) {
        }
    }
}

/*
 * A centered dialog that can be closed only through its buttons. The back key is consumed, and
 * cancel and outside touch are turned off. Clicks pass through ClickAspect to handleButtonClick.
 * Play checks connectivity, notifies the listener given to newInstance, then dismisses; close only
 * dismisses.
 */
package com.daltedex.module_idiomhero.benefit.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.cloud.autotrack.tracer.aspect.ClickAspect;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.crosswords.dialog.BaseDialogFragment;
import com.daltedex.module_idiomhero.crosswords.listener.IDialogActionListener;
import com.daltedex.module_idiomhero.utils.NetworkUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class StartGameFragment extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Held only in memory, so a dialog rebuilt through the default constructor has a null listener
     * and play just dismisses.
     */
    private IDialogActionListener mDialogActionListener;

    /**
     * Pairs the static clickJoinPoint with this dialog and the view, and hands the closure to the
     * advice.
     */
    @Override
    public void onClick(View v) {
        // The click goes through the tracking aspect, which then runs handleButtonClick
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
        ClickAspect.aspectOf().aroundClick(
                new StartGameFragmentClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    /**
     * No fast-click check is applied here. Both branches record a stat event first and dismiss
     * with state loss allowed.
     */
    static final void handleButtonClick(StartGameFragment fragment, View v, JoinPoint joinPoint) {
        int id = v.getId();
        if (id == R.id.btn_close) {
            StatRecorder.recordEvent("path_benefit_center", "start_game_dialog_close");
            fragment.dismissAllowingStateLoss();
        } else if (id == R.id.btn_play) {
            StatRecorder.recordEvent("path_benefit_center", "start_game_dialog_play");
            // When offline, a toast is shown and the dialog stays open for a retry; the listener
            // is not called.
            if (!NetworkUtil.isConnected(fragment.getContext())) {
                ToastUtil.showMessageInCenter(fragment.getContext(), "网络异常，请稍候重试～");
                return;
            }
            // The listener is called before dismiss, so it runs while the dialog is still
            // attached.
            if (fragment.mDialogActionListener != null) {
                fragment.mDialogActionListener.onDialogDismissToNext();
            }
            fragment.dismissAllowingStateLoss();
        }
    }


    private static JoinPoint.StaticPart clickJoinPoint;

    /**
     * An empty arguments bundle is set; the listener lives only in the field.
     */
    public static StartGameFragment newInstance(IDialogActionListener listener) {
        Bundle args = new Bundle();
        StartGameFragment fragment = new StartGameFragment();
        fragment.mDialogActionListener = listener;
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing the container with attachToRoot false applies the root's layout params and
        // leaves attaching to the dialog.
        return inflater.inflate(R.layout.fragment_benefit_start_game, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The key action is not checked, so both down and up events for back are consumed. Other
        // keys go on to the dialog's default handling.
        getDialog().setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return true;
            }
            return false;
        });
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);

        view.findViewById(R.id.btn_close).setOnClickListener(this);
        view.findViewById(R.id.btn_play).setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The window is adjusted here, after the dialog exists: zero decor padding and a
        // transparent background leave only the layout's own drawing, and gravity centers the
        // window.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams windowParams = window.getAttributes();
            windowParams.gravity = Gravity.CENTER;
            window.setAttributes(windowParams);
        }
    }

    /**
     * Builds the static part for the public void onClick(View v) method; it runs once from the
     * static initializer.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("StartGameFragment.java", StartGameFragment.class);
        clickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.daltedex.module_idiomhero.benefit.fragment.StartGameFragment",
                        "android.view.View", "v", "", "void"), 75);
    }

    static {
        initJoinPoints();
    }
}

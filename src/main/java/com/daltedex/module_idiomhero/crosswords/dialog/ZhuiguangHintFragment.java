/*
 * Shows a hint dialog with an action button and a close button, and records a show event each time
 * its view is built. Close only records and dismisses. The action button records, tells the
 * listener passed to newInstance with code 0, and then dismisses. The listener sits in a plain
 * field rather than in the arguments bundle, so a fragment rebuilt by the system has none.
 */
package com.daltedex.module_idiomhero.crosswords.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.crosswords.listener.IViewCloseListener;

public class ZhuiguangHintFragment extends BaseDialogFragment implements View.OnClickListener {

    private IViewCloseListener mViewCloseListener;


    public static ZhuiguangHintFragment newInstance(IViewCloseListener viewCloseListener) {
        // The arguments bundle is left empty; only the listener is handed over, through the field.
        Bundle args = new Bundle();
        ZhuiguangHintFragment fragment = new ZhuiguangHintFragment();
        fragment.mViewCloseListener = viewCloseListener;
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_zhui_guang_hint, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.btn_action).setOnClickListener(this);
        view.findViewById(R.id.btn_close).setOnClickListener(this);
        // Recorded in onViewCreated, so a rebuilt view records the show event again.
        StatRecorder.recordEvent("path_zhui_guang", "zhui_guang_remind_view_show");
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_close) {
            StatRecorder.recordEvent("path_zhui_guang", "zhui_guang_remind_view_close");
            dismissAllowingStateLoss();
        } else if (id == R.id.btn_action) {
            StatRecorder.recordEvent("path_zhui_guang", "zhui_guang_remind_view_click");
            // Skipped when the fragment was rebuilt without newInstance and the listener is
            // therefore null.
            if (mViewCloseListener != null) {
                mViewCloseListener.onViewClose(0);
            }
            dismissAllowingStateLoss();
        }
    }
}

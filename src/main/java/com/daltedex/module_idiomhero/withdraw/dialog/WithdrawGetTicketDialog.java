/*
 * Non-cancelable full-screen dialog that shows a tip text and a "+N" ticket count. getInstance
 * stores both values in the fragment arguments, and onCreate reads them back, so they survive when
 * the framework recreates the fragment. onViewCreated fills the two text views, wires both buttons
 * to dismiss, and records a show statistic. onActivityCreated removes the title and makes the
 * window transparent and full screen.
 */
package com.daltedex.module_idiomhero.withdraw.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.BaseDialogFragment;
import com.daltedex.module_idiomhero.R;

public class WithdrawGetTicketDialog extends BaseDialogFragment {
    private String mTips;
    private int mTicketNum;

    /**
     * Values travel in a Bundle rather than in constructor fields because the framework rebuilds
     * fragments with the no-arg constructor and restores only the arguments.
     */
    public static WithdrawGetTicketDialog getInstance(String tile,int ticketNum) {
        WithdrawGetTicketDialog withdrawGetTicketDialog = new WithdrawGetTicketDialog();
        Bundle arguments = new Bundle();
        arguments.putString("tips",tile);
        arguments.putInt("ticket",ticketNum);
        withdrawGetTicketDialog.setArguments(arguments);
        return withdrawGetTicketDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back press and outside touches do not close it; only the two buttons in the layout do.
        setCancelable(false);
        Bundle arguments = getArguments();
        // Without arguments the fields keep their defaults (null and 0), so the dialog shows an
        // empty tip and "+0".
        if (arguments!=null) {
            mTips = arguments.getString("tips");
            mTicketNum = arguments.getInt("ticket");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_withdraw_hero_get_ticket, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView textView = view.findViewById(R.id.tv_tips);
        textView.setText(mTips);

        TextView tv_ticket_num = view.findViewById(R.id.tv_ticket_num);
        // Formats the count with a leading plus sign, e.g. 3 becomes "+3".
        tv_ticket_num.setText(String.format("+%d",mTicketNum));

        View iv_close = view.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismissAllowingStateLoss avoids the exception a plain dismiss throws when the
                // click arrives after the host activity has saved its state.
                dismissAllowingStateLoss();
            }
        });

        view.findViewById(R.id.iv_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });

        StatRecorder.recordEvent("path_chuangjianghu_money","withdraw_get_ticket_dialog_show");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // 去除title
        Window window = getDialog().getWindow();
        if (window != null) {
            // requestFeature must be called before the window content is set, and
            // super.onActivityCreated is where DialogFragment sets the dialog's content view, so
            // this call has to come before super.
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        super.onActivityCreated(savedInstanceState);
        if (window == null) {
            return;
        }
        // 全屏透明背景
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A transparent, full-size window lets the inflated layout, instead of the default dialog
        // frame, decide what covers the screen.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
}

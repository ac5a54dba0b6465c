/*
 * Shows a centered dialog that cannot be cancelled and invites the user into the lottery screen.
 * The constructor inflates the layout and wires both buttons at once, while onCreate sizes the
 * window later, when the dialog is first shown. Each button records a stat event, plus a second
 * event tagged with the source when setRecordValuePre was given a positive value beforehand, and
 * then dismisses. The action button also starts LotteryActivity.
 */
package com.daltedex.module_idiomhero.crosswords.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.common.StatConstants;
import com.daltedex.module_idiomhero.crosswords.activity.LotteryActivity;
import com.daltedex.module_idiomhero.utils.DensityUtil;

public class LotteryAccessDialog extends Dialog {
    /**
     * Source tag added to the extra stat events. Zero or a negative value suppresses them, and it
     * must be set before a click to show up.
     */
    int mRecordValue;

    public LotteryAccessDialog(@NonNull Context context) {
        this(context, 0);
    }

    public LotteryAccessDialog(@NonNull Context context, int themeResId) {
        super(context, R.style.dialog_ad);
        // Inflating here means the views and listeners exist before show(), so callers can
        // configure the dialog right after construction.
        initDialog(context);
    }

    public void setRecordValuePre(int recordValue) {
        mRecordValue = recordValue;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Fixed 370 dp height, converted to pixels for the current screen density.
        lp.height = DensityUtil.dp2px(370);
        // Multiplying before dividing keeps integer math from collapsing 13/20 to zero; a 1080 px
        // wide display gives 1080 * 13 / 20 = 702 px.
        lp.width = d.getWidth() * 13 / 20;
        getWindow().setAttributes(lp);

    }

    private ImageView close, btn;

    private void initDialog(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialo_lottery_acc, null);
        setContentView(view);
        // The back key and outside touches do nothing, so the two buttons are how the user leaves.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        close = view.findViewById(R.id.close);
        btn = view.findViewById(R.id.btn_act);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatRecorder.recordEvent("path_chuangjianghu_lottery", "lottery_access_dialog_close");
                // With mRecordValue set to 3, the event name recorded is "lottery_close_from3".
                if (mRecordValue > 0) {
                    StatRecorder.record(StatConstants.MATRIX_PATH, "event", String.format("lottery_close_from" + mRecordValue));
                }
                dismiss();
            }
        });
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatRecorder.recordEvent("path_chuangjianghu_lottery", "lottery_access_dialog_click");
                if (mRecordValue > 0) {
                    StatRecorder.record(StatConstants.MATRIX_PATH, "event", String.format("lottery_click_from" + mRecordValue));
                }
                // The dialog's own context starts the activity, and the dialog is dismissed
                // afterwards.
                Intent intent = new Intent(getContext(), LotteryActivity.class);
                getContext().startActivity(intent);
                dismiss();
            }
        });
    }


}

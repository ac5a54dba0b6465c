/*
 * Full-screen, non-cancellable dialog that promotes the benefit center with a close button and an
 * action button. The usual entry is showBenefitEntranceDialog. It checks that benefits may be
 * shown and that the activity is alive, builds the dialog, stores the record value, shows the
 * dialog and then records a show event. The constructor inflates the layout and wires the two
 * buttons to listeners, which read mRecordValue for their statistics.
 */
package com.daltedex.module_idiomhero.crosswords.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.common.IdiomHeroEntry;
import com.daltedex.module_idiomhero.utils.ContextUtil;

public class BenefitEntranceDialog extends Dialog {

    /**
     * Source tag appended to the listeners' click statistics. It stays 0, which the listeners do
     * not record, unless setRecordValuePre is called.
     */
    int mRecordValue;

    public static void showBenefitEntranceDialog(Activity activity, int recordValuePre) {

        // If either check fails the method returns without showing the dialog or recording a show
        // event.
        if (!IdiomHeroEntry.canShowBenefit() || !ContextUtil.activityIsAlive(activity)) {
            return;
        }

        BenefitEntranceDialog dialog = new BenefitEntranceDialog(activity);
        // The record value is set before show, so it is in place before any button can be clicked.
        dialog.setRecordValuePre(recordValuePre);
        dialog.show();

        StatRecorder.recordEvent("path_benefit_center", "key_benefit_entrance_dialog_show");
    }

    public BenefitEntranceDialog(@NonNull Context context) {
        this(context, 0);
    }

    public BenefitEntranceDialog(@NonNull Context context, int themeResId) {
        // The themeResId argument is not passed on; the dialog_ad style is used for every
        // instance.
        super(context, R.style.dialog_ad);
        initDialog(context);
    }

    public void setRecordValuePre(int recordValue) {
        mRecordValue = recordValue;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);

        getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // MATCH_PARENT in both directions makes the dialog window fill the display.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);

        // As an ARGB colour, Integer.MIN_VALUE is 0x80000000: alpha 128 with black RGB, so the
        // area behind the content is a half-transparent black.
        getWindow().setBackgroundDrawable(new ColorDrawable(Integer.MIN_VALUE));
    }

    private void initDialog(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_benefit_entrance, null);
        setContentView(contentView);
        // Neither the back key nor a touch outside closes the dialog, so it closes through its
        // button listeners or a direct dismiss call.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // The layout must contain both iv_close and btn_act, or setting the listeners below fails.
        ImageView closeBtn = (ImageView) contentView.findViewById(R.id.iv_close);
        ImageView actBtn = (ImageView) contentView.findViewById(R.id.btn_act);

        closeBtn.setOnClickListener(new BenefitEntranceCloseListener(this));
        actBtn.setOnClickListener(new BenefitEntranceActionListener(this));

    }
}

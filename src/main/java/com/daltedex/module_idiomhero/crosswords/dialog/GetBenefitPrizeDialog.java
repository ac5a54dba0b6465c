/*
 * Builds all of its content in the constructor from the given prize list, then sizes the window in
 * onCreate when the dialog is first shown. The close icon and the confirm button share one
 * listener that only dismisses.
 */
package com.daltedex.module_idiomhero.crosswords.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.benefit.model.BenefitRewardPrize;

import java.util.List;

/**
 * Popup listing the prize fragments a task, a sign-in or a red packet just granted, one "X碎片*N"
 * line per prize.
 */
public class GetBenefitPrizeDialog extends Dialog {

    private final List<BenefitRewardPrize> mPrizeList;

    public GetBenefitPrizeDialog(@NonNull Context context, List<BenefitRewardPrize> prizeList) {
        super(context, R.style.dialog_ad);
        // Assigned before initDialog, which reads it to build the text.
        mPrizeList = prizeList;
        initDialog(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.CENTER);
            WindowManager.LayoutParams params = getWindow().getAttributes();
            // Seven ninths of the screen width: a 1080-pixel-wide screen gives 840 pixels.
            params.width = getContext().getResources().getDisplayMetrics().widthPixels * 7 / 9;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            getWindow().setAttributes(params);
        }
    }

    private void initDialog(Context context) {
        View content = LayoutInflater.from(context).inflate(R.layout.dialog_get_benefit_prize, null);
        setContentView(content);
        // Touching outside does not close the dialog, so the user has to use a button or back.
        setCanceledOnTouchOutside(false);

        ((TextView) content.findViewById(R.id.tv_content)).setText(generateContent(mPrizeList));
        View.OnClickListener dismiss = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        content.findViewById(R.id.iv_close).setOnClickListener(dismiss);
        content.findViewById(R.id.btn_confirm).setOnClickListener(dismiss);
    }

    private static String generateContent(List<BenefitRewardPrize> prizeList) {
        StringBuilder sb = new StringBuilder();
        // The list must be non-null; an empty list leaves the text empty.
        for (BenefitRewardPrize prize : prizeList) {
            // Newlines go only between entries: two prizes give "A\nB" with no trailing break.
            if (sb.length() > 0) {
                sb.append('\n');
            }
            sb.append(prize.generateRewardContent());
        }
        return sb.toString();
    }
}

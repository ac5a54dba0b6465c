/*
 * Shows the lottery rules as a centred modal dialog that only its close image dismisses. The
 * layout is inflated in the constructor, and onCreate sizes the window to 420 dp high and seven
 * ninths of the display width.
 */
package com.daltedex.module_idiomhero.crosswords.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.utils.DensityUtil;

public class LotteryRuleDialog extends Dialog {

    private ImageView close;
    public LotteryRuleDialog(@NonNull Context context) {
        this(context, 0);
    }

    public LotteryRuleDialog(@NonNull Context context, int themeResId) {
        // Both constructors end up with the dialog_ad style, whatever themeResId is passed.
        super(context, R.style.dialog_ad);
        initDialog(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        ViewGroup.LayoutParams params = getWindow().getAttributes();
        params.height = DensityUtil.dp2px(420);
        // Multiplying before dividing keeps integer precision; for example, a 1080 px wide display
        // gives 1080 * 7 / 9 = 840 px.
        params.width = d.getWidth() * 7 / 9;
        getWindow().setAttributes((WindowManager.LayoutParams) params);
    }

    private void initDialog(Context context) {
        View content = LayoutInflater.from(context).inflate(R.layout.dialog_lottery_rule, null);
        setContentView(content);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        close = content.findViewById(R.id.close);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

}

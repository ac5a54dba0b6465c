/*
 * Shows the sleep rules in a full-screen dialog whose close icon dismisses it through
 * RuleDialogCloseClick.
 */
package com.daltedex.module_idiomhero.dailytask.game.sleep;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.daltedex.module_idiomhero.R;

public class SleepRuleDialog extends Dialog {
    private ImageView mCloseIv;

    public SleepRuleDialog(@NonNull Context context) {
     super(context,R.style.DialogActivityTheme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sleep_rule);
        mCloseIv = findViewById(R.id.sleep_rule_dialog_close);
        mCloseIv.setOnClickListener(new RuleDialogCloseClick(this));
        // -1 is MATCH_PARENT, so the rule window covers the full screen width and height.
        getWindow().setLayout(-1,-1);
    }
}

/*
 * Static help screen for withdrawal questions that shows the minimum cash threshold read from
 * preferences, falling back to a default when unset.
 */
package com.daltedex.module_idiomhero.withdraw;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.daltedex.dialer.base.activity.BaseFragmentActivity;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.ui.StatusBarUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.withdraw.utils.PropertyExchangeUtil;

public class WithdrawQuestionActivity extends BaseFragmentActivity implements View.OnClickListener {

    public static void start(Context context) {
        Intent intent = new Intent(context, WithdrawQuestionActivity.class);
        // NEW_TASK lets this be started from a non-activity context such as the application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.changeStatusBarWhite(this);
        setContentView(R.layout.withdraw_hero_question_activity);

        findViewById(R.id.func_bar_back).setOnClickListener(this);
        TextView mTitle = findViewById(R.id.func_bar_title);
        mTitle.setText("常见问题");
        // The default of 2 is used when the preference is unset; the value is then formatted by
        // PropertyExchangeUtil.getCashString into the hint.
        int minSum = PrefUtil.getKeyInt("key_daily_withdraw_limit_cash_min", 2);
        ((TextView)findViewById(R.id.limit_hint_tv))
                .setText(String.format("零钱满%s元可以提现，提现门槛规则会根据特殊情况随时修改。", PropertyExchangeUtil.getCashString(minSum)));
    }

    @Override
    public void onClick(View view) {
        // Only the back button is wired, and it simply closes the screen.
        if (view.getId() == R.id.func_bar_back) {
            finish();
        }
    }
}

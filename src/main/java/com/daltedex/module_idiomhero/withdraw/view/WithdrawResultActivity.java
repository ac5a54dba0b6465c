/*
 * Shows the outcome of a withdraw request. The `start` method packs the outcome and the pay type
 * into the intent. `onCreate` reads them back, sets up the title bar and adds
 * `AlipayResultFragment`, which shows the outcome. The bar's right button appears only when the
 * request succeeded and `IdiomHeroEntry` allows the 100-yuan red packet. `onClick` routes the back
 * and right buttons.
 */
package com.daltedex.module_idiomhero.withdraw.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.daltedex.dialer.base.ClickUtils;
import com.daltedex.dialer.base.activity.BaseFragmentActivity;
import com.daltedex.dialer.base.ui.StatusBarUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.common.IdiomHeroEntry;
import com.daltedex.module_idiomhero.envelope.HundredEnveplopActivity;
import com.daltedex.module_idiomhero.withdraw.WithdrawConstant;
import com.game.baseutil.pages.FragmentUtil;

/**
 * Result page after a withdraw request: hosts AlipayResultFragment. After a successful request,
 * while the 100-yuan envelope event runs, the bar offers a way to it; HundredEnveplopActivity
 * finishes this page when it opens.
 */
public class WithdrawResultActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * These keys are private, so `start` is the only way to fill in the extras that `onCreate`
     * reads.
     */
    private static final String EXTRA_RES = "extra_res";
    private static final String EXTRA_PAY_TYPE = "extra_pay_type";

    /**
     * res: whether the server accepted the request; payType: WithdrawConstant.TYPE_WEIPAY or
     * TYPE_ALIPAY.
     */
    public static void start(Context context, boolean res, int payType) {
        Intent intent = new Intent(context, WithdrawResultActivity.class);
        // Starting an activity from a non-activity context, such as the application or a service,
        // needs `FLAG_ACTIVITY_NEW_TASK`. Without it, Android throws on `startActivity`.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(EXTRA_RES, res);
        intent.putExtra(EXTRA_PAY_TYPE, payType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.changeStatusBarV2(this, true);
        setContentView(R.layout.withdraw_frag_hero_base);

        // If the page is opened without `start`, the defaults apply: the request is treated as
        // failed and the pay type as Alipay.
        boolean res = getIntent().getBooleanExtra(EXTRA_RES, false);
        int payType = getIntent().getIntExtra(EXTRA_PAY_TYPE, WithdrawConstant.TYPE_ALIPAY);

        View bar = findViewById(R.id.func_bar);
        bar.setVisibility(View.VISIBLE);
        bar.findViewById(R.id.func_bar_back).setOnClickListener(this);
        ((TextView) bar.findViewById(R.id.func_bar_title)).setText("提现结果");
        TextView right = bar.findViewById(R.id.func_bar_right);
        // Both conditions must hold. After a failed request, the button stays gone even while the
        // red packet event runs.
        if (res && IdiomHeroEntry.canShow100RedPacket()) {
            right.setVisibility(View.VISIBLE);
            right.setText("领100元红包");
            right.setOnClickListener(this);
        } else {
            right.setVisibility(View.GONE);
        }

        // Added once; a recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            FragmentUtil.replaceFragment(getSupportFragmentManager(), R.id.fragment_container,
                    AlipayResultFragment.newInstance(res, payType));
        }
    }

    @Override
    public void onClick(View v) {
        // Taps that come too quickly after the last one are dropped, so a double tap cannot open
        // the envelope page twice.
        if (ClickUtils.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.func_bar_back) {
            onBackPressed();
        } else if (id == R.id.func_bar_right) {
            HundredEnveplopActivity.start(this);
        }
    }
}

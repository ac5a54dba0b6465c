/*
 * Dialog fragment that shows two coupon figures, the count just granted and the new total.
 * getInstance stores both figures as floats in the fragment arguments. onViewCreated reads them
 * back, cuts them to whole numbers and fills the two text views. The close icon and the confirm
 * button share one listener that dismisses the dialog.
 */
package com.daltedex.module_idiomhero.personal.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.crosswords.dialog.BaseDialogFragment;

/**
 * "Withdraw coupons received" result: the coupons just granted and the new total. Shown after the
 * promoted app was installed or opened (zhuiguang).
 */
public class GetCashCouponDialog extends BaseDialogFragment {
    private static final String KEY_COUNT = "count";
    private static final String KEY_TOTAL = "total_count";

    /**
     * Use this factory rather than the constructor, because onViewCreated reads both values from
     * the arguments and getArguments is null when none were set.
     */
    public static GetCashCouponDialog getInstance(float count, float totalCount) {
        GetCashCouponDialog dialog = new GetCashCouponDialog();
        Bundle bundle = new Bundle();
        bundle.putFloat(KEY_COUNT, count);
        bundle.putFloat(KEY_TOTAL, totalCount);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_get_cash_coupon, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The float values are truncated toward zero by the int cast, so a count of 2.9 is shown
        // as 提现券+2.
        Bundle bundle = getArguments();
        // Whole coupons, as the coupon center shows them.
        ((TextView) view.findViewById(R.id.tv_coupon_count)).setText(String.format("提现券+%s", (int) bundle.getFloat(KEY_COUNT)));
        ((TextView) view.findViewById(R.id.tv_coupon_total)).setText(String.format("我的提现券：%s", (int) bundle.getFloat(KEY_TOTAL)));
        View.OnClickListener dismiss = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing while allowing state loss avoids the exception a normal dismiss
                // throws if the tap arrives after the activity saved its state.
                dismissAllowingStateLoss();
            }
        };
        view.findViewById(R.id.iv_close).setOnClickListener(dismiss);
        view.findViewById(R.id.btn_confirm).setOnClickListener(dismiss);
    }
}

/*
 * Dialog fragment that shows how many withdraw coupons were just earned. The count is passed
 * through the arguments as an int and shown as it is. Both the close icon and the confirm button
 * dismiss the dialog.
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
 * "+N withdraw coupons" result after a coupon task (video, bubble gift, app icon task).
 */
public class GetIconCouponDialog extends BaseDialogFragment {
    private static final String KEY_COUNT = "count";

    /**
     * The count must be set here, because onViewCreated calls getInstance's arguments directly and
     * would fail on a fragment built with the bare constructor.
     */
    public static GetIconCouponDialog getInstance(int count) {
        GetIconCouponDialog dialog = new GetIconCouponDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_COUNT, count);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_get_icon_coupon, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The int is shown unchanged, unlike the cash-coupon dialog, whose float values are
        // truncated first.
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.tv_coupon_count)).setText(String.format("提现券+%s", getArguments().getInt(KEY_COUNT)));
        // One listener serves both close controls, and allowing state loss keeps a late tap from
        // throwing after state is saved.
        View.OnClickListener dismiss = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        };
        view.findViewById(R.id.iv_close).setOnClickListener(dismiss);
        view.findViewById(R.id.btn_confirm).setOnClickListener(dismiss);
    }
}

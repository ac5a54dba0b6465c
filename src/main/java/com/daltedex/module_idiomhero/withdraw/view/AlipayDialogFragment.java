/*
 * Confirmation dialog shown before a withdrawal. newInstance packs the pay type, the amount
 * already formatted in yuan and the account name into the arguments, and attaches a listener.
 * onViewCreated reads those arguments to fill the title, account line and amount, and routes hint,
 * confirm and close taps to the listener. onResume sizes the window, and updateSubtitle lets the
 * caller refresh the account line while the dialog is open.
 */
package com.daltedex.module_idiomhero.withdraw.view;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.daltedex.dialer.base.baseutil.net.NetworkUtil;
import com.daltedex.dialer.base.ui.BaseDialogFragment;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.withdraw.WithdrawConstant;
import com.daltedex.module_idiomhero.withdraw.utils.PropertyExchangeUtil;
import com.game.baseutil.DialogOnClickListener;
import com.game.baseutil.ScreenUtil;

public class AlipayDialogFragment extends BaseDialogFragment {

    public static final String EXTRA_PAY_TYPE = "extra_pay_type";
    public static final String EXTRA_COIN_AMOUNT = "extra_coin_amount";
    public static final String EXTRA_ACCOUNT_DISPLAY_NAME = "extra_account_display_name";

    private TextView mAccountTv;
    private DialogOnClickListener mListener;
    private View mCoinAmountContainer;
    private TextView mCoinAmountTv;

    public static AlipayDialogFragment newInstance(int payType, int coinAmount, String displayName, DialogOnClickListener listener) {
        Bundle args = new Bundle();
        args.putInt(EXTRA_PAY_TYPE, payType);
        // The coin amount is converted here through getCashString(int), so 150 is stored as "1.50"
        // and later shown as "1.50元".
        args.putString(EXTRA_COIN_AMOUNT, PropertyExchangeUtil.getCashString(coinAmount));
        args.putString(EXTRA_ACCOUNT_DISPLAY_NAME, displayName);
        AlipayDialogFragment fragment = new AlipayDialogFragment();
        fragment.setArguments(args);
        // The listener is kept only in a field, not in the arguments Bundle.
        fragment.setListener(listener);
        return fragment;
    }

    public void setListener(DialogOnClickListener listener) {
        this.mListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.hideTitle();
        View contentView = inflater.inflate(R.layout.withdraw_hero_dlg_alipay, container, false);
        mAccountTv = contentView.findViewById(R.id.subtitle);
        mCoinAmountContainer = contentView.findViewById(R.id.coin_amount_container);
        mCoinAmountTv = contentView.findViewById(R.id.coin_amount_tv);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        int payType = getArguments().getInt(EXTRA_PAY_TYPE);
        // Only the WeChat pay type changes the title; any other type keeps the layout's title
        // text.
        if(payType == WithdrawConstant.TYPE_WEIPAY){
            TextView title = view.findViewById(R.id.title);
            title.setText("提现到微信账号");
        }
        String accountDisplayName = getArguments().getString(EXTRA_ACCOUNT_DISPLAY_NAME);
        mAccountTv.setText(accountDisplayName);

        TextView hint = view.findViewById(R.id.hint);
        // setFlags replaces the paint's flags with the underline flag alone, so anti-aliasing has
        // to be switched back on in the next line.
        hint.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        hint.getPaint().setAntiAlias(true);
        // The underlined hint reports through onMidButtonOneClick and leaves the dialog open.
        hint.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onMidButtonOneClick();
            }
        });

        mCoinAmountContainer.setVisibility(View.VISIBLE);
        String coinAmount = getArguments().getString(EXTRA_COIN_AMOUNT);
        mCoinAmountTv.setText(String.format("%s元", coinAmount));

        view.findViewById(R.id.confirm).setOnClickListener(v -> {
            // When offline it shows a toast and keeps the dialog open so the user can retry; the
            // listener is not called.
            if (!NetworkUtil.isNetworkAvailable()) {
                ToastUtil.showMessage(getContext(), "网络异常，请稍候重试～");
                return;
            }
            // Dismisses before notifying, so onBottomClick runs while the dialog is already
            // closing. dismissAllowingStateLoss does not throw if the fragment state has already
            // been saved.
            dismissAllowingStateLoss();
            if (mListener != null) {
                mListener.onBottomClick();
            }
        });

        view.findViewById(R.id.close).setOnClickListener(v -> {
            // Close notifies the listener first and then dismisses, the reverse of the confirm
            // order.
            if (mListener != null) {
                mListener.onCloseClick();
            }
            dismissAllowingStateLoss();
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, when the dialog window exists. The width is the screen width minus
        // 40dp on each side: at 3x density, 1080px minus 2×120px gives 840px.
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.width = ScreenUtil.getScreenWidth() - ScreenUtil.dp2px(40) * 2;
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
        }
    }

    public void updateSubtitle(String subtitle) {
        // Does nothing when the text is empty, when called before onCreateView has found the view,
        // or when the text already matches.
        if (TextUtils.isEmpty(subtitle)
                || mAccountTv == null
                || TextUtils.equals(subtitle, mAccountTv.getText())) {
            return;
        }
        mAccountTv.setText(subtitle);
    }
}

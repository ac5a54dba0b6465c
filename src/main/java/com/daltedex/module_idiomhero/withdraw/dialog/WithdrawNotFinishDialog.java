package com.daltedex.module_idiomhero.withdraw.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.daltedex.dialer.base.ClickUtils;
import com.daltedex.dialer.base.baseutil.net.NetworkUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.BaseDialogFragment;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.withdraw.WithdrawConstant;
import com.daltedex.module_idiomhero.withdraw.view.WithdrawHistoryActivity;
import com.game.baseutil.ScreenUtil;

/**
 * Shown when a day of the big exchange is tapped while the previous withdrawal is still being
 * paid out. Its button leads to the withdraw history, where that order's state can be checked.
 */
public class WithdrawNotFinishDialog extends BaseDialogFragment implements View.OnClickListener {

    private static final String EXTRA_MSG = "extra_msg";

    public static WithdrawNotFinishDialog getInstance(String msg) {
        WithdrawNotFinishDialog dialog = new WithdrawNotFinishDialog();
        Bundle args = new Bundle();
        args.putString(EXTRA_MSG, msg);
        dialog.setArguments(args);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.hideTitle();
        return inflater.inflate(R.layout.withdraw_hero_dialog_tips, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        ((TextView) view.findViewById(R.id.tv_message)).setText(args == null ? null : args.getString(EXTRA_MSG));
        TextView confirm = view.findViewById(R.id.tv_confirm);
        confirm.setText("查看提现记录");
        confirm.setOnClickListener(this);
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        StatRecorder.recordEvent(WithdrawConstant.PATH_WITHDRAW, "withdraw_not_finish_dialog_show");
    }

    @Override
    public void onResume() {
        super.onResume();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ScreenUtil.getScreenWidth() - ScreenUtil.dp2px(40) * 2;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
        }
    }

    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (v.getId() == R.id.tv_confirm) {
            StatRecorder.recordEvent(WithdrawConstant.PATH_WITHDRAW, "withdraw_not_finish_dialog_history_click");
            // The history page needs the network; offline the dialog stays so the user can retry.
            if (!NetworkUtil.isNetworkAvailable()) {
                ToastUtil.showMessage(getContext(), "网络异常，请稍候重试～");
                return;
            }
            WithdrawHistoryActivity.start(getContext());
        } else {
            StatRecorder.recordEvent(WithdrawConstant.PATH_WITHDRAW, "withdraw_not_finish_dialog_close_click");
        }
        dismissAllowingStateLoss();
    }
}

/*
 * A dialog fragment that shows one hint string read from its arguments. Both the close icon and
 * the confirm button only dismiss it. onResume sizes its window to the screen width less a margin
 * on each side. Subclasses such as WithdrawNotFinishDialog write their message under the same
 * argument key.
 */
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
import com.daltedex.dialer.base.ui.BaseDialogFragment;
import com.daltedex.module_idiomhero.R;
import com.game.baseutil.DialogOnClickListener;
import com.game.baseutil.ScreenUtil;

/**
 * Single-button tip of the withdraw pages; the text travels in the arguments. Every caller passes
 * a null listener.
 */
public class WithdrawTipsDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Package-private so a subclass factory in this package can store its message under the same
     * key that onViewCreated reads.
     */
    static final String EXTRA_HINT = "extra_hint";

    public static WithdrawTipsDialog getInstance(String hint, DialogOnClickListener listener) {
        WithdrawTipsDialog dialog = new WithdrawTipsDialog();
        Bundle args = new Bundle();
        args.putString(EXTRA_HINT, hint);
        dialog.setArguments(args);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The base dialog's title is hidden before the body is inflated, so only the tip layout
        // shows.
        super.hideTitle();
        return inflater.inflate(R.layout.withdraw_hero_dialog_tips, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.tv_message)).setText(getArguments().getString(EXTRA_HINT));
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        view.findViewById(R.id.tv_confirm).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Centered with 40dp on each side, over a transparent window background.
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            // For example, on a screen 1080 px wide where 40dp is 120 px, the window is 1080 − 240
            // = 840 px wide.
            params.width = ScreenUtil.getScreenWidth() - ScreenUtil.dp2px(40) * 2;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
        }
    }

    @Override
    public void onClick(View v) {
        // A tap that comes too soon after the last one is dropped, so a double tap does not
        // dismiss twice.
        if (ClickUtils.isFastClick()) {
            return;
        }
        // Allowing state loss lets a tap after the host has saved its state still close the dialog
        // without throwing.
        dismissAllowingStateLoss();
    }
}

/*
 * Shows a non-cancelable image hint dialog with a close button and a bottom button; each reports
 * to an optional listener and then dismisses. It takes no arguments bundle, and newInstance is
 * where the listener gets set.
 */
package com.daltedex.module_idiomhero.withdraw.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daltedex.dialer.base.ClickUtils;
import com.daltedex.dialer.base.ui.BaseDialogFragment;
import com.daltedex.module_idiomhero.R;
import com.game.baseutil.DialogOnClickListener;

public class WithdrawImageHintDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    private DialogOnClickListener mListener;

    public static WithdrawImageHintDialogFragment newInstance(DialogOnClickListener listener) {
        WithdrawImageHintDialogFragment fragment = new WithdrawImageHintDialogFragment();
        // When the listener is null, both buttons simply dismiss the dialog.
        fragment.mListener = listener;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.hideTitle();
        // Back presses and outside touches cannot dismiss it, so only the two buttons close it.
        setCancelable(false);
        return inflater.inflate(R.layout.withdraw_hero_image_hint_dialog_fragment, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.close).setOnClickListener(this);
        view.findViewById(R.id.bottom).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Drops a tap that ClickUtils reports as too soon after the previous one.
        if (ClickUtils.isFastClick()) {
            return;
        }
        int id = v.getId();

        if (id == R.id.close) {
            if (mListener != null) {
                mListener.onCloseClick();
            }
            // Allows closing even after the host has saved its state, where a plain dismiss would
            // throw.
            dismissAllowingStateLoss();

        } else if (id == R.id.bottom) {
            if (mListener != null) {
                mListener.onBottomClick();
            }
            dismissAllowingStateLoss();
        }
    }
}

/*
 * Shows a non-cancelable hint dialog with a caller-supplied subtitle, an optional close button and
 * a bottom button. newInstance stores the subtitle and close flag in the arguments bundle,
 * onCreate reads them back, and onViewCreated applies them to the inflated layout. Either button
 * reports to the optional listener and then dismisses the dialog.
 */
package com.daltedex.module_idiomhero.withdraw.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltedex.dialer.base.ClickUtils;
import com.daltedex.dialer.base.ui.BaseDialogFragment;
import com.daltedex.module_idiomhero.R;
import com.game.baseutil.DialogOnClickListener;

public class WithdrawHintDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    private static final String EXTRA_SUB_TITLE = "extra_sub_title";
    private static final String EXTRA_NEED_CLOSE = "extra_need_close";

    private String  mSubTitle;
    private boolean mNeedShowClose;

    private DialogOnClickListener mListener;

    public static WithdrawHintDialogFragment newInstance(String subTitle, boolean needShowClose, DialogOnClickListener listener) {
        WithdrawHintDialogFragment fragment = new WithdrawHintDialogFragment();
        Bundle                     data     = new Bundle();
        data.putString(EXTRA_SUB_TITLE, subTitle);
        data.putBoolean(EXTRA_NEED_CLOSE, needShowClose);
        fragment.setArguments(data);
        // The listener lives in a field rather than the bundle; when it is null the buttons just
        // dismiss the dialog.
        fragment.mListener = listener;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        mSubTitle = args.getString(EXTRA_SUB_TITLE);
        // Defaults to true, so a missing flag leaves the close button visible. getArguments must
        // be non-null, which holds when the fragment is built through newInstance.
        mNeedShowClose = args.getBoolean(EXTRA_NEED_CLOSE, true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.hideTitle();
        // Back presses and outside touches do not dismiss the dialog, so it closes only through
        // the two buttons.
        setCancelable(false);
        return inflater.inflate(R.layout.withdraw_hero_hint_dialog_fragment, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView tvTitle = view.findViewById(R.id.subtitle);
        tvTitle.setText(mSubTitle);
        View close = view.findViewById(R.id.close);
        // The button is hidden only when the flag is false, and its click listener is attached
        // either way.
        if (!mNeedShowClose) {
            close.setVisibility(View.GONE);
        }
        close.setOnClickListener(this);
        view.findViewById(R.id.bottom).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A tap that ClickUtils reports as too soon after the previous one is dropped, so the
        // listener cannot fire twice.
        if (ClickUtils.isFastClick()) {
            return;
        }

        int id = v.getId();

        if (id == R.id.close) {
            if (mListener != null) {
                mListener.onCloseClick();
            }
            // dismissAllowingStateLoss lets the dialog close even after the host has saved its
            // state, where a plain dismiss would throw.
            dismissAllowingStateLoss();

        } else if (id == R.id.bottom) {
            if (mListener != null) {
                mListener.onBottomClick();
            }
            dismissAllowingStateLoss();
        }
    }
}

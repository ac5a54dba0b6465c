/*
 * Shows a risk notice dialog whose text comes from an optional hint argument. newInstance packs
 * the hint into the fragment's arguments, and onCreateView inflates the layout. onViewCreated
 * fills in the text, wires the bottom button to a listener that dismisses the dialog, and logs a
 * show event.
 */
package com.daltedex.module_idiomhero.withdraw.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.BaseDialogFragment;
import com.daltedex.module_idiomhero.R;

public class RiskDialogFragment extends BaseDialogFragment {

    private static final String EXTRA_HINT = "extra_hint";

    /**
     * Keeping the hint in the arguments rather than a field lets it be read again when the
     * fragment is recreated.
     */
    public static RiskDialogFragment newInstance(String hint) {
        RiskDialogFragment fragment = new RiskDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_HINT, hint);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.hideTitle();

        View root = inflater.inflate(R.layout.withdraw_hero_risk_dlg, null);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null && arguments.containsKey(EXTRA_HINT)) {
            String hint = arguments.getString(EXTRA_HINT);
            // A null or empty hint leaves the layout's own text in place.
            if (!TextUtils.isEmpty(hint)) {
                TextView hitTv = (TextView) view.findViewById(R.id.hint);
                hitTv.setText(hint);
            }
        }
        view.findViewById(R.id.bottom_btn).setOnClickListener(new RiskDialogFragmentClickListener(this));
        // This runs on every view creation, so a recreated dialog logs the show event again.
        StatRecorder.recordEvent("path_chuangjianghu_money", "risk_dialog_show");
    }

}

/*
 * Non-cancellable dialog fragment showing a big red bag with a get button and a close button. The
 * view is inflated from dialog_big_red_bag, and onViewCreated attaches a listener to each button.
 * Both listeners dismiss the fragment and then report to the optional ICloseRedBag callback: get
 * calls fetchSign and close calls onCloseClick. onActivityCreated records a show event and makes
 * the window transparent, full-screen and translucent under the status bar.
 */
package com.daltedex.module_idiomhero.crosswords.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_idiomhero.R;

public class BigRedBagDialogFragment extends BaseDialogFragment {

    public interface ICloseRedBag {
        void fetchSign();

        void onCloseClick();
    }

    /**
     * Optional callback; when it is null, both buttons only dismiss. Set it before the user can
     * press a button.
     */
    ICloseRedBag mICloseRedBag;

    public static BigRedBagDialogFragment getInstance() {
        BigRedBagDialogFragment fragment = new BigRedBagDialogFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The back key cannot dismiss the fragment, so only its two buttons close it from the
        // user's side.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root_view = inflater.inflate(R.layout.dialog_big_red_bag, container, false);

        return root_view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.iv_get_btn).setOnClickListener(new BigRedBagGetListener(this));
        view.findViewById(R.id.iv_close).setOnClickListener(new BigRedBagCloseListener(this));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        Window window = getDialog().getWindow();
        if (window != null) {
            // requestFeature must come before the dialog's content is set, which the super call
            // does when it attaches the fragment view, so it runs first.
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        super.onActivityCreated(savedInstanceState);

        // Recorded every time onActivityCreated runs, after the base class has applied its
        // centred, transparent styling.
        StatRecorder.recordEvent("path_chuangjianghu_homepage", "newbee_dialog_show");

        if (window == null) return;
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Applied after the base styling, so the full-screen size takes effect on top of the
        // centred gravity set there.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    public void setICloseRedBag(ICloseRedBag iCloseRedBag) {
        mICloseRedBag = iCloseRedBag;
    }
}

package com.daltedex.module_idiomhero.personal.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.daltedex.dialer.base.ClickUtils;
import com.game.baseutil.listener.OnRetryListener;

/**
 * Network error page of the personal center: the benefit center's error page, where the whole
 * page is the retry button. A tap asks the host activity, which implements the retry callback, to
 * load again.
 */
public class ErrorFragment extends com.daltedex.module_idiomhero.benefit.fragment.ErrorFragment {

    /**
     * Takes no arguments; the page needs nothing but its host activity.
     */
    public static ErrorFragment newInstance() {
        return new ErrorFragment();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setOnClickListener(v -> {
            // Taps inside the base library's fast-click window are dropped, so a double tap starts
            // only one reload.
            if (ClickUtils.isFastClick()) {
                return;
            }
            // A host without the callback (not PersonalCenterActivity) leaves the page as it is.
            if (getActivity() instanceof OnRetryListener) {
                ((OnRetryListener) getActivity()).onRetry();
            }
        });
    }
}

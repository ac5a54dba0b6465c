package com.daltedex.module_idiomhero.personal.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daltedex.dialer.base.ClickUtils;
import com.daltedex.module_idiomhero.R;
import com.game.baseutil.a.a;

/**
 * Network error page of the personal center. The whole page is the retry button: a tap asks the
 * host activity, which implements the retry callback, to load again.
 */
public class ErrorFragment extends Fragment {

    public static ErrorFragment newInstance() {
        return new ErrorFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_net_error, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setClickable(true);
        view.setOnClickListener(v -> {
            if (ClickUtils.isFastClick()) {
                return;
            }
            // A host without the callback (not PersonalCenterActivity) leaves the page as it is.
            if (getActivity() instanceof a) {
                ((a) getActivity()).retry();
            }
        });
    }
}

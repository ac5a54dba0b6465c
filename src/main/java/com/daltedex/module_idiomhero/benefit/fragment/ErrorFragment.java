/*
 * Fragment that only inflates the network-error layout, with no arguments or state.
 */
package com.daltedex.module_idiomhero.benefit.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daltedex.module_idiomhero.R;

public class ErrorFragment extends Fragment {

    public static ErrorFragment newInstance() {
        return new ErrorFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent, the layout's root layout parameters are not resolved against a
        // container.
        return inflater.inflate(R.layout.layout_net_error, null);
    }
}

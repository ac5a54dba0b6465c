// Stand-in for the maker's game base library ErrorFragment: the "load failed" page with a retry button that calls the host back.
package com.game.baseutil.pages.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.game.baseutil.DimenUtil;
import com.game.baseutil.listener.OnRetryListener;

public class ErrorFragment extends BaseFragment {
    /** Held in memory only: a page recreated by the system has no listener and its button does nothing. */
    private OnRetryListener mRetryListener;

    public static ErrorFragment newInstance(OnRetryListener listener) {
        ErrorFragment fragment = new ErrorFragment();
        fragment.mRetryListener = listener;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        TextView hint = new TextView(inflater.getContext());
        hint.setText("网络异常，请检查网络后重试");
        hint.setTextColor(Color.parseColor("#999999"));
        hint.setTextSize(14);
        root.addView(hint);

        Button retry = new Button(inflater.getContext());
        retry.setText("重新加载");
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = DimenUtil.dp2px(16);
        retry.setOnClickListener(v -> {
            if (mRetryListener != null) {
                mRetryListener.onRetry();
            }
        });
        root.addView(retry, params);
        return root;
    }
}

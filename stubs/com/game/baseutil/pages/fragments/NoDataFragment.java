// Stand-in for the maker's game base library NoDataFragment: the empty-list page, an image over a hint line.
package com.game.baseutil.pages.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltedex.base.tplog.TLog;
import com.game.baseutil.DimenUtil;

public class NoDataFragment extends BaseFragment {
    private static final String TAG = "NoDataFragment";
    private static final String ARG_FROM = "from";
    private static final String ARG_HINT = "hint";
    private static final String ARG_IMAGE = "image";

    /** from names the page that shows it (for the log); image 0 shows no picture. */
    public static NoDataFragment newInstance(String from, String hint, @DrawableRes int imageRes) {
        Bundle args = new Bundle();
        args.putString(ARG_FROM, from);
        args.putString(ARG_HINT, hint);
        args.putInt(ARG_IMAGE, imageRes);
        NoDataFragment fragment = new NoDataFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        TLog.i(TAG, "no data page for %s", args.getString(ARG_FROM));

        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        int imageRes = args.getInt(ARG_IMAGE);
        if (imageRes != 0) {
            ImageView image = new ImageView(inflater.getContext());
            image.setImageResource(imageRes);
            root.addView(image);
        }

        TextView hint = new TextView(inflater.getContext());
        hint.setText(args.getString(ARG_HINT));
        hint.setTextColor(Color.parseColor("#999999"));
        hint.setTextSize(14);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = DimenUtil.dp2px(12);
        root.addView(hint, params);
        return root;
    }
}

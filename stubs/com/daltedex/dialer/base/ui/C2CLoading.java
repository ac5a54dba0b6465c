// Stand-in for the maker's base-UI loading overlay (C2CLoading): the maker's base library is not in the first commit.
package com.daltedex.dialer.base.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

/**
 * Covers a RelativeLayout with a spinner that swallows touches until it is dismissed.
 */
public class C2CLoading {
    private static final String LOADING_TAG = "c2c_loading";

    public static void showLoadingInView(Context context, RelativeLayout parent) {
        if (context == null || parent == null || parent.findViewWithTag(LOADING_TAG) != null) {
            return;
        }
        RelativeLayout overlay = new RelativeLayout(context);
        overlay.setTag(LOADING_TAG);
        overlay.setBackgroundColor(Color.argb(0x40, 0, 0, 0));
        // Clickable so taps do not reach the views under the overlay while loading.
        overlay.setClickable(true);
        ProgressBar spinner = new ProgressBar(context);
        spinner.setIndeterminate(true);
        RelativeLayout.LayoutParams spinnerParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        spinnerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        overlay.addView(spinner, spinnerParams);
        parent.addView(overlay, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    public static void dismissLoadingView(RelativeLayout parent) {
        if (parent == null) {
            return;
        }
        View overlay = parent.findViewWithTag(LOADING_TAG);
        if (overlay != null) {
            parent.removeView(overlay);
        }
    }
}

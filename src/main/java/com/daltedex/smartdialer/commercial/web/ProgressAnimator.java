/*
 * Adds a view to the top of the given frame and resizes it as progress arrives. The bar is created
 * once by `obtain`. Each `setProgress` call then sets its width as a share of the parent's current
 * width, or hides it.
 */
package com.daltedex.smartdialer.commercial.web;

import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A thin bar across the top of the page body that grows with the load progress and hides at 100.
 */
public class ProgressAnimator {
    private static final int HEIGHT_DP = 3;
    private final View mBar;
    private final FrameLayout mParent;

    private ProgressAnimator(FrameLayout parent, Drawable drawable) {
        mParent = parent;
        mBar = new View(parent.getContext());
        mBar.setBackground(drawable);
        // Converts dp to pixels. For example, at a density of 2.0 the bar is 6 px high. The cast
        // drops any fraction.
        int height = (int) (HEIGHT_DP * parent.getResources().getDisplayMetrics().density);
        // The bar starts zero-wide, so nothing shows until the first `setProgress` call.
        parent.addView(mBar, new FrameLayout.LayoutParams(0, height, Gravity.TOP));
    }

    public static ProgressAnimator obtain(FrameLayout parent, Drawable drawable) {
        return new ProgressAnimator(parent, drawable);
    }

    public void setProgress(int progress) {
        if (progress >= 100) {
            mBar.setVisibility(View.GONE);
            return;
        }
        mBar.setVisibility(View.VISIBLE);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mBar.getLayoutParams();
        // For example, with a parent width of 1080 and progress 45, the width is 48600 / 100 =
        // 486. Multiplying first matters, because 45 / 100 in integer math would be 0. Before the
        // parent is laid out, its width is 0, so the bar stays zero-wide.
        params.width = mParent.getWidth() * progress / 100;
        mBar.setLayoutParams(params);
    }
}

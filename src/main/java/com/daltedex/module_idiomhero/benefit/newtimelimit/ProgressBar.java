/*
 * Draws a progress segment as a container whose child fill view is resized to a fraction of the
 * container. bind waits until the container has been measured, then sets the fill from total,
 * progress and an optional delta offset. The fill grows along the longer side, so one class serves
 * both horizontal and vertical segments. allHighlight drops the fill and marks the whole bar
 * selected instead.
 */
package com.daltedex.module_idiomhero.benefit.newtimelimit;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class ProgressBar extends FrameLayout {

    private View mProgressView;
    /**
     * Added to progress for partial values only, which moves the fill slightly past the raw
     * fraction.
     */
    private float delta = 0;

    public ProgressBar(@NonNull Context context) {
        super(context);
    }

    public ProgressBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor creates the fill view. It is the one LayoutInflater calls when the
        // bar comes from XML.
        init(context);
    }

    public ProgressBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void init(Context context) {
        View view = new View(context);
        // zero width, full height; bind() sizes it later
        addView(view, 0, LayoutParams.MATCH_PARENT);
        mProgressView = view;
    }

    public void setReverse(boolean reverse) {
        if (reverse) {
            LayoutParams layoutParams = (LayoutParams) mProgressView.getLayoutParams();
            // With right gravity, the fill is anchored to the right edge and grows leftward.
            layoutParams.gravity = Gravity.RIGHT;
        }
    }

    public void setDelta(float delta) {
        this.delta = delta;
    }

    public void setHighlightResource(int resource) {
        mProgressView.setBackgroundResource(resource);
    }

    public void bind(final int total, final int progress) {
        // Posting defers the work until after layout, so getWidth and getHeight return measured
        // sizes and not zero.
        post(new Runnable() {
            @Override
            public void run() {
                LayoutParams layoutParams = (LayoutParams) mProgressView.getLayoutParams();
                int width = ProgressBar.this.getWidth();
                int height = ProgressBar.this.getHeight();
                float actProgress;
                // Zero or negative progress gives an empty fill, and progress at or above total
                // gives a full one. For example, total 15, progress 3 and delta 0.6 give 3.6 / 15
                // = 0.24.
                if (progress <= 0) {
                    actProgress = 0;
                } else if (progress < total) {
                    actProgress = 1.0f * (progress + delta) / total;
                } else {
                    actProgress = 1;
                }

                // A square or taller bar is treated as vertical and fills by height.
                if (width > height) {
                    layoutParams.width = (int) (width * actProgress);
                    layoutParams.height = LayoutParams.MATCH_PARENT;
                } else {
                    layoutParams.width = LayoutParams.MATCH_PARENT;
                    layoutParams.height = (int) (height * actProgress);
                }
                mProgressView.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * Hiding the fill means the full look comes from the bar's own selected state and not from the
     * fill size.
     */
    public void allHighlight() {
        mProgressView.setVisibility(GONE);
        setSelected(true);
    }
}

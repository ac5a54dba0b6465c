/*
 * Draws a horizontal progress bar. The frame's own background color is the track, and one child
 * View, added at zero width and full height, is the highlighted fill. Each constructor runs init
 * once, and bind later sets that child's width from the counts.
 */
package com.daltedex.module_idiomhero.benefit.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.daltedex.module_idiomhero.R;

public class TaskWatchProgressBar extends FrameLayout {
    private View mProgressView;

    public TaskWatchProgressBar(@NonNull Context context) {
        super(context);
        init(context);
    }

    public TaskWatchProgressBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TaskWatchProgressBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.setBackgroundColor(context.getResources().getColor(R.color.benefit_signin_mid_line_normal_color));

        View progressView = new View(context);
        progressView.setBackgroundColor(context.getResources().getColor(R.color.benefit_sign_mid_progress_highlight_color));
        addView(progressView,0,LayoutParams.MATCH_PARENT);
        mProgressView = progressView;
    }

    public void bind(int total, int progress) {
        // Posting waits until the view has been laid out, because before the first layout pass
        // getWidth returns 0 and the fill would stay empty.
        post(new Runnable() {
            @Override
            public void run() {
                int pbWidth = getWidth();
                // Multiplying by 1f forces float division so that small ratios are not cut to
                // zero. For example, total 5, progress 2 and a 300 px bar give 2/5 × 300 = 120 px,
                // and a progress of 0 or below gives 0.
                int width = progress > 0 ? (int) (progress * 1f / total * pbWidth) : 0;
                LayoutParams lp = (LayoutParams) mProgressView.getLayoutParams();
                lp.width = width;
                mProgressView.setLayoutParams(lp);
            }
        });
    }
}

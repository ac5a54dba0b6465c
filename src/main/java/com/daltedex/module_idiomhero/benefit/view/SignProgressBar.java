/*
 * Shows sign-in progress as a highlighted strip over a normal-colour line; bind sizes the strip to
 * progress/total of the bar's width once the bar has been laid out.
 */
package com.daltedex.module_idiomhero.benefit.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.daltedex.module_idiomhero.R;

public class SignProgressBar extends FrameLayout {

    private View mProgressView;

    public SignProgressBar(@NonNull Context context) {
        super(context);
        init(context);
    }

    public SignProgressBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SignProgressBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setBackgroundColor(context.getResources().getColor(R.color.benefit_signin_mid_line_normal_color));
        View view = new View(context);
        view.setBackgroundColor(context.getResources().getColor(R.color.benefit_sign_mid_progress_highlight_color));
        // Width 0 and height MATCH_PARENT (-1): the strip starts empty and always spans the bar's
        // height.
        addView(view, 0, -1);
        mProgressView = view;
    }

    public void bind(final int total, final int progress) {
        // Posted so getWidth() returns the measured width rather than 0; e.g. progress 3 of total
        // 7 on a 350 px bar gives 150 px.
        post(new Runnable() {
            @Override
            public void run() {
                int totalWidth = getWidth();
                int p = (int) (1.0f * progress / total * totalWidth);
                LayoutParams params = (LayoutParams) mProgressView.getLayoutParams();
                params.width = p;
                mProgressView.setLayoutParams(params);
            }
        });
    }
}

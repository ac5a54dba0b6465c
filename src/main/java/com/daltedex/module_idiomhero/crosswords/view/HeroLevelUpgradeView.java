/*
 * Full-screen dimmed overlay built in code that plays the title-upgrade effect. playAnimation
 * attaches the view to the activity's content frame when it has no parent, shows the current title
 * from TitleManager and plays the upgrade sound. It then runs a pop-in of the title followed by a
 * fade of the whole overlay. When that sequence ends uncancelled, detach hides the view and
 * removes it from its parent. Calling playAnimation again mid-run cancels the old sequence and
 * restarts on the same view.
 */
package com.daltedex.module_idiomhero.crosswords.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.daltedex.module_idiomhero.crosswords.title.TitleManager;
import com.daltedex.module_idiomhero.manager.SoundManager;

/**
 * The title-upgrade overlay: no layout holds it, so playAnimation adds it over the activity's
 * content, shows the new title with the upgrade sound and removes it after SHOW_DURATION_MS.
 */
public class HeroLevelUpgradeView extends FrameLayout {

    /**
     * Total time on screen; the fade's start delay is derived from these three values.
     */
    private static final long SHOW_DURATION_MS = 1500L;
    private static final long POP_DURATION_MS = 400L;
    private static final long FADE_DURATION_MS = 300L;

    private final Activity mActivity;
    private final TextView mTitleView;
    private AnimatorSet mAnimator;

    public HeroLevelUpgradeView(Activity activity) {
        super(activity);
        mActivity = activity;
        // Translucent black backdrop; being clickable makes the overlay consume taps so views
        // beneath it do not get them.
        setBackgroundColor(0x99000000);
        setClickable(true);

        mTitleView = new TextView(activity);
        mTitleView.setTextColor(Color.parseColor("#FFE6A6"));
        mTitleView.setTextSize(28);
        mTitleView.setGravity(Gravity.CENTER);
        addView(mTitleView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void playAnimation() {
        // Nothing is added or played for a missing or finishing activity.
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        if (getParent() == null) {
            ViewGroup content = mActivity.findViewById(android.R.id.content);
            if (content == null) {
                return;
            }
            content.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Cancelling the earlier run fires its own listener's onAnimationCancel, so its
        // onAnimationEnd does not detach the view that is now being reused.
        if (mAnimator != null) {
            mAnimator.cancel();
        }

        mTitleView.setText(TitleManager.getInstance().getCurrentTitle());
        // Reset because a previous fade may have left the overlay at alpha 0.
        setAlpha(1f);
        setVisibility(View.VISIBLE);

        SoundManager soundManager = SoundManager.getSoundManager();
        if (soundManager != null) {
            soundManager.playUpgrade();
        }

        AnimatorSet pop = new AnimatorSet();
        pop.playTogether(ObjectAnimator.ofFloat(mTitleView, View.SCALE_X, 0.3f, 1.2f, 1f),
                ObjectAnimator.ofFloat(mTitleView, View.SCALE_Y, 0.3f, 1.2f, 1f),
                ObjectAnimator.ofFloat(mTitleView, View.ALPHA, 0f, 1f));
        pop.setDuration(POP_DURATION_MS);

        ObjectAnimator fade = ObjectAnimator.ofFloat(this, View.ALPHA, 1f, 0f);
        fade.setDuration(FADE_DURATION_MS);
        // The delay is 1500 - 400 - 300 = 800ms, so pop (400) plus hold (800) plus fade (300) fill
        // exactly SHOW_DURATION_MS.
        fade.setStartDelay(SHOW_DURATION_MS - POP_DURATION_MS - FADE_DURATION_MS);

        mAnimator = new AnimatorSet();
        mAnimator.playSequentially(pop, fade);
        mAnimator.addListener(new AnimatorListenerAdapter() {
            // Per-run flag: cancel() calls onAnimationCancel before onAnimationEnd, so a cancelled
            // run skips detach.
            private boolean mCancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!mCancelled) {
                    detach();
                }
            }
        });
        mAnimator.start();
    }

    private void detach() {
        setVisibility(View.GONE);
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}

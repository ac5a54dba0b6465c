package com.daltedex.module_idiomhero.envelope.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * One-line news ticker: while playing, every three seconds the item scrolls up and out while the
 * next one, with the position IGetViews gives it, scrolls in from below.
 */
public class VerticalScroller extends FrameLayout {

    private static final long INTERVAL_MS = 3000L;
    private static final long SCROLL_MS = 500L;

    private IGetViews mGetViews;
    private View mNowView;
    private int mPosition;
    private boolean mPlaying;
    private AnimatorSet mAnimator;

    private final Runnable mScrollTask = new Runnable() {
        @Override
        public void run() {
            scrollToNext();
        }
    };

    public VerticalScroller(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the item at position 0 and, once startPlay is called, keeps scrolling.
     */
    public void setViews(IGetViews getViews) {
        mGetViews = getViews;
        // Pending scroll and running animation are stopped before swapping the source, so an old
        // callback never asks the new source for a stale position.
        removeCallbacks(mScrollTask);
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        removeAllViews();
        mPosition = 0;
        mNowView = getViews.getNowView(0);
        addView(mNowView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Schedules only when already playing; otherwise startPlay starts the timer.
        scheduleNext();
    }

    public void startPlay() {
        mPlaying = true;
        scheduleNext();
    }

    public void stopPlay() {
        mPlaying = false;
        removeCallbacks(mScrollTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A posted task would keep firing after detach; startPlay must be called again once
        // reattached.
        stopPlay();
        if (mAnimator != null) {
            mAnimator.cancel();
        }
    }

    private void scheduleNext() {
        // Removing first keeps at most one pending scroll, so repeated startPlay calls do not
        // speed the ticker up.
        removeCallbacks(mScrollTask);
        if (mPlaying && mGetViews != null && mNowView != null) {
            postDelayed(mScrollTask, INTERVAL_MS);
        }
    }

    private void scrollToNext() {
        // The source decides wrap-around; mPosition is whatever position it returns.
        ViewStruct next = mGetViews.getNextView(mPosition);
        final View oldView = mNowView;
        final View newView = next.view;
        mPosition = next.position;
        // The new view is current at once, so a cancel mid-scroll leaves it as the shown item.
        mNowView = newView;
        addView(newView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Before first layout the container height is 0, so the old item's height is used instead.
        float distance = getHeight() > 0 ? getHeight() : oldView.getHeight();
        newView.setTranslationY(distance);
        mAnimator = new AnimatorSet();
        mAnimator.playTogether(ObjectAnimator.ofFloat(oldView, View.TRANSLATION_Y, 0f, -distance),
                ObjectAnimator.ofFloat(newView, View.TRANSLATION_Y, distance, 0f));
        mAnimator.setDuration(SCROLL_MS);
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // cancel also ends the animation, so the old view is removed and the new one
                // settled even when cut short.
                removeView(oldView);
                newView.setTranslationY(0f);
            }
        });
        mAnimator.start();
        // Timed from the start of this scroll, so the 3000 ms interval includes the 500 ms
        // animation.
        scheduleNext();
    }

    /**
     * One ticker entry: the text and the avatar URL.
     */
    public static class DataStruct {
        public String title;
        public String imageUrl;

        public DataStruct(String title, String imageUrl) {
            this.title = title;
            this.imageUrl = imageUrl;
        }
    }

    /**
     * A view to show and the position of the item it shows.
     */
    public static class ViewStruct {
        public View view;
        public int position;

        public ViewStruct(View view, int position) {
            this.view = view;
            this.position = position;
        }
    }

    public interface IGetViews {
        /** The view for the item at position, shown first. */
        View getNowView(int position);

        /** The view for the item after position, with that item's position. */
        ViewStruct getNextView(int position);
    }
}

package com.daltedex.module_idiomhero.envelope.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * One-line news ticker: shows one item and, every {@link #INTERVAL_MS} while playing, scrolls it up
 * and out while the next item scrolls in from below. The items come from an {@link IGetViews},
 * which also decides the order (and the wrap-around) through the positions it returns.
 */
public class VerticalScroller extends FrameLayout {

    private static final String TAG = "VerticalScroller";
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
     * Shows the item at position 0 and, if {@link #startPlay()} was called, keeps scrolling.
     */
    public void setViews(IGetViews getViews) {
        mGetViews = getViews;
        removeCallbacks(mScrollTask);
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        removeAllViews();
        mNowView = null;
        mPosition = 0;
        try {
            mNowView = getViews.getNowView(0);
        } catch (IndexOutOfBoundsException e) {
            // The getters index into the caller's list; with an empty list there is nothing to show.
            Log.i(TAG, "no item to show");
            return;
        }
        addView(mNowView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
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
        stopPlay();
        if (mAnimator != null) {
            mAnimator.cancel();
        }
    }

    private void scheduleNext() {
        removeCallbacks(mScrollTask);
        if (mPlaying && mGetViews != null && mNowView != null) {
            postDelayed(mScrollTask, INTERVAL_MS);
        }
    }

    private void scrollToNext() {
        ViewStruct next = mGetViews.getNextView(mPosition);
        final View oldView = mNowView;
        final View newView = next.view;
        mPosition = next.position;
        mNowView = newView;
        addView(newView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        float distance = getHeight() > 0 ? getHeight() : oldView.getHeight();
        newView.setTranslationY(distance);
        mAnimator = new AnimatorSet();
        mAnimator.playTogether(ObjectAnimator.ofFloat(oldView, View.TRANSLATION_Y, 0f, -distance),
                ObjectAnimator.ofFloat(newView, View.TRANSLATION_Y, distance, 0f));
        mAnimator.setDuration(SCROLL_MS);
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeView(oldView);
                newView.setTranslationY(0f);
            }
        });
        mAnimator.start();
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

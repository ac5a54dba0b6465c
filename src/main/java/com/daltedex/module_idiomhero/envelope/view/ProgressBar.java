package com.daltedex.module_idiomhero.envelope.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Progress of the cash being unfrozen towards its target: a rounded track, the filled part and a
 * round marker at the head of the fill. Drawn disabled (greyed) when the view is disabled.
 */
public class ProgressBar extends View {

    private static final int DEFAULT_BAR_HEIGHT_DP = 8;

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mHeadPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final float mDensity;

    /**
     * Default target is 100 until bindData sets one.
     */
    private int mMax = 100;
    private float mProgress;
    private int mBarHeightPx;
    /** Diameter of the head marker in px; 0 draws none. */
    private int mHeadSizePx;

    public ProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mDensity = context.getResources().getDisplayMetrics().density;
        mBarHeightPx = dp(DEFAULT_BAR_HEIGHT_DP);
        mTrackPaint.setColor(Color.parseColor("#FFE3C4"));
        mFillPaint.setColor(Color.parseColor("#FF4B2B"));
        mHeadPaint.setColor(Color.parseColor("#FFD23F"));
    }

    /**
     * max is the target (100 yuan), progress the cash unfrozen so far, the last the bar's
     * thickness in dp.
     */
    public void bindData(int max, float progress, int barHeightDp) {
        // max should be above 0, since onDraw divides progress by it.
        mMax = max;
        mProgress = progress;
        mBarHeightPx = dp(barHeightDp);
        requestLayout();
        invalidate();
    }

    /**
     * Sets the diameter of the marker drawn at the head of the fill, in dp.
     */
    public void setUnLottie(int sizeDp) {
        mHeadSizePx = dp(sizeDp);
        requestLayout();
        invalidate();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Tall enough for the thicker of bar and head marker, plus padding.
        int desiredHeight = Math.max(mBarHeightPx, mHeadSizePx) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The track is inset by half the marker on each side, so the marker at 0 or at max stays
        // inside the view.
        float half = mHeadSizePx / 2f;
        float left = getPaddingLeft() + half;
        float right = getWidth() - getPaddingRight() - half;
        // Too narrow for the marker: nothing is drawn.
        if (right <= left) {
            return;
        }
        // The bar is centred in the space between top and bottom padding.
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float radius = mBarHeightPx / 2f;

        mRect.set(left, centerY - radius, right, centerY + radius);
        canvas.drawRoundRect(mRect, radius, radius, mTrackPaint);

        // Example: progress 30 of max 100 on a 200 px track puts the head 60 px from left.
        float headX = left + (right - left) * (mProgress / mMax);
        // Disabled draws fill and head at half alpha; the track keeps its full colour.
        int alpha = isEnabled() ? 255 : 128;
        mFillPaint.setAlpha(alpha);
        mHeadPaint.setAlpha(alpha);
        if (mProgress > 0) {
            // The fill is at least one bar-thickness wide, so a tiny progress still draws a full
            // round cap.
            mRect.set(left, centerY - radius, Math.max(headX, left + 2 * radius), centerY + radius);
            canvas.drawRoundRect(mRect, radius, radius, mFillPaint);
        }
        if (mHeadSizePx > 0) {
            canvas.drawCircle(headX, centerY, half, mHeadPaint);
        }
    }

    private int dp(int value) {
        return Math.round(value * mDensity);
    }
}

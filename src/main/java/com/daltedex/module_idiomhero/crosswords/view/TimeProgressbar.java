/*
 * Draws a thin horizontal progress bar. A 3dp rounded track is centred vertically and spans the
 * width inside the left and right padding, and a second rounded bar over it grows from the left in
 * proportion to mProgress out of mMax. Each onDraw recomputes both rectangles from the current
 * size, so setProgress only stores the clamped value and invalidates.
 */
package com.daltedex.module_idiomhero.crosswords.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class TimeProgressbar extends View {

    private Paint mPaint;
    private float mBarHeight;
    private float mRadius;
    private int mUnreachedBarColor;
    private int mReachedBarColor;
    private int mMax = 100;
    private int mProgress = 0;
    private RectF mUnreachedRectF = new RectF(0, 0, 0, 0);
    private RectF mReachedRectF = new RectF(0, 0, 0, 0);

    public TimeProgressbar(Context context) {
        super(context);
        init();
    }

    public TimeProgressbar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {

        mBarHeight = dp2px(3);
        mRadius = dp2px(1.5f);

        mReachedBarColor = Color.parseColor("#ffffff");
        mUnreachedBarColor = Color.parseColor("#000000");
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The unreached track is drawn first so the reached bar paints over its left part.
        calculateRectF();
        drawUnReachedRectF(canvas);
        drawReachedRectF(canvas);

    }

    private void drawUnReachedRectF(Canvas canvas) {
        mPaint.setColor(mUnreachedBarColor);
        canvas.drawRoundRect(mUnreachedRectF, mRadius, mRadius, mPaint);
    }

    private void drawReachedRectF(Canvas canvas) {
        mPaint.setColor(mReachedBarColor);
        canvas.drawRoundRect(mReachedRectF, mRadius, mRadius, mPaint);
    }

    private void calculateRectF() {
        mReachedRectF.left = getPaddingLeft();
        mReachedRectF.top = (float) (getHeight() - mBarHeight) / 2;
        // Scales the padded width by progress over max; e.g. width 300, no padding, max 100 and
        // progress 40 give right = 300 / 100 * 40 = 120.
        mReachedRectF.right = (getWidth() - getPaddingLeft() - getPaddingRight()) / (getMax() * 1.0f) * getProgress() + getPaddingLeft();
        mReachedRectF.bottom = (float) (getHeight() + mBarHeight) / 2;

        mUnreachedRectF.left = getPaddingLeft();
        mUnreachedRectF.top = (float) (getHeight() - mBarHeight) / 2;
        mUnreachedRectF.right = getWidth() - getPaddingRight();
        mUnreachedRectF.bottom = (float) (getHeight() + mBarHeight) / 2;
    }

    public int getMax() {
        return mMax;
    }

    public int getProgress() {
        return mProgress;
    }

    /**
     * checkProgress clamps to the range 0 to mMax, so -5 becomes 0 and 150 becomes 100.
     */
    public void setProgress(int progress) {
        this.mProgress = checkProgress(progress);
        invalidate();
    }

    private int checkProgress(int progress) {
        if (progress < 0) {
            return 0;
        } else if (progress > mMax) {
            return mMax;
        } else {
            return progress;
        }

    }

    /**
     * Adds 0.5 but returns the float without truncating, so at density 2 a value of 3dp gives 6.5
     * pixels.
     */
    private float dp2px(float dpVal) {
        return (dpVal * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}

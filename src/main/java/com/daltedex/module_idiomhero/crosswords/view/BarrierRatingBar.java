/*
 * Draws a row of MAX_STAR five-pointed stars: the first mStar are gold and the rest translucent
 * dark. setStar stores the count and invalidates. onMeasure asks for a 14dp-per-star strip plus
 * padding. onDraw splits the content area into equal cells and rebuilds the one shared Path for
 * each star before drawing it. A count of zero or below lights none, and any count of MAX_STAR or
 * more lights all of them.
 */
package com.daltedex.module_idiomhero.crosswords.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Star rating of a level cell: MAX_STAR stars in a row, the first n of them lit.
 */
public class BarrierRatingBar extends View {

    private static final int MAX_STAR = 3;

    private static final int COLOR_LIT = Color.parseColor("#FFC71D");

    private static final int COLOR_DARK = Color.parseColor("#66000000");

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Path mStarPath = new Path();

    private int mStar = 0;

    public BarrierRatingBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStar(int star) {
        mStar = star;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int defaultHeight = (int) (14 * density) + getPaddingTop() + getPaddingBottom();
        // At density 2 the default width is 14*3*2 = 84px plus horizontal padding and the height
        // is 28px plus vertical padding. resolveSize keeps these unless the parent's spec is
        // EXACTLY or a smaller AT_MOST.
        int defaultWidth = (int) (14 * MAX_STAR * density) + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(defaultWidth, widthMeasureSpec),
                resolveSize(defaultHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float cellWidth = contentWidth / MAX_STAR;
        // The radius comes from the smaller of cell width and content height so each star fits its
        // cell; a 90x20 content area gives 30px cells and a radius of 10.
        float radius = Math.min(cellWidth, contentHeight) / 2f;
        float cy = getPaddingTop() + contentHeight / 2f;
        for (int i = 0; i < MAX_STAR; i++) {
            float cx = getPaddingLeft() + cellWidth * i + cellWidth / 2f;
            buildStar(cx, cy, radius);
            // mStarPath is shared by all stars, so buildStar must run before each drawPath.
            mPaint.setColor(i < mStar ? COLOR_LIT : COLOR_DARK);
            canvas.drawPath(mStarPath, mPaint);
        }
    }

    /**
     * Five-pointed star around (cx, cy), first point straight up.
     */
    private void buildStar(float cx, float cy, float radius) {
        mStarPath.reset();
        float inner = radius * 0.45f;
        for (int k = 0; k < 10; k++) {
            // Ten vertices sit 36 degrees (PI/5) apart and alternate between the outer and inner
            // radius. The -PI/2 offset puts vertex 0 straight above the centre, because screen y
            // grows downward.
            double angle = Math.PI / 5 * k - Math.PI / 2;
            float r = k % 2 == 0 ? radius : inner;
            float x = (float) (cx + r * Math.cos(angle));
            float y = (float) (cy + r * Math.sin(angle));
            if (k == 0) {
                mStarPath.moveTo(x, y);
            } else {
                mStarPath.lineTo(x, y);
            }
        }
        mStarPath.close();
    }
}

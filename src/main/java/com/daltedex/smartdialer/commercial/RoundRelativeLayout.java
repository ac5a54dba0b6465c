/*
 * A RelativeLayout that draws its children clipped to a rounded rectangle and records where the
 * last touch went down and came up. The radius comes from the first styleable attribute or from
 * setRadius. onLayout caches the view bounds, and dispatchDraw masks the children to a rounded
 * rect of that size using two stacked layers. Touch coordinates are captured in dispatchTouchEvent
 * before normal dispatch and are exposed through the IMotion getters.
 */
package com.daltedex.smartdialer.commercial;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.daltedex.smartdialer.commercial.ads.IMotion;
import com.game.matrix_idiomjianghu.R;

public class RoundRelativeLayout extends RelativeLayout implements IMotion {
    private float radius;

    /**
     * Refreshed only in onLayout when the layout changed, so any drawing before the first layout
     * uses an empty rect.
     */
    private RectF bounds = new RectF();
    private Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint zonePaint;

    private float downX, downY;
    private float upX, upY;

    public RoundRelativeLayout(Context context) {
        this(context, null);
    }

    public RoundRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // SRC_IN keeps only the child pixels that land on the white rounded rect drawn underneath,
        // which is what cuts off the corners.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        zonePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        zonePaint.setColor(Color.WHITE);
        if (null != attrs) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundRelativeLayout);
            // Index 0 is the first attribute in the RoundRelativeLayout styleable, and with no
            // value the radius stays 0, so the corners are square.
            radius = a.getDimensionPixelSize(0, 0);
            a.recycle();
        }
    }

    public void setRadius(float radius) {
        // Skips the redraw when the radius is unchanged, and postInvalidate lets this be called
        // off the UI thread.
        if (this.radius != radius) {
            this.radius = radius;
            postInvalidate();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            bounds.set(0, 0, getWidth(), getHeight());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The outer layer receives the white rounded rect. The inner layer holds the children and
        // is composited with maskPaint's SRC_IN when restored, so only pixels inside the rect
        // survive.
        canvas.saveLayer(bounds, zonePaint, Canvas.ALL_SAVE_FLAG);
        canvas.drawRoundRect(bounds, radius, radius, zonePaint);
        canvas.saveLayer(bounds, maskPaint, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);
        // Pops the inner mask layer, then the outer layer, so the canvas's save stack is balanced.
        canvas.restore();
        canvas.restore();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only DOWN and UP are stored. Other actions, including CANCEL, keep the previous values,
        // so the up coordinates can still belong to an earlier gesture.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                upX = ev.getX();
                upY = ev.getY();
                break;
        }
        // Recording happens before dispatch, so children see the event unchanged, and the stored
        // values are in this layout's coordinates.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public float getDownX() {
        return downX;
    }

    @Override
    public float getDownY() {
        return downY;
    }

    @Override
    public float getUpX() {
        return upX;
    }

    @Override
    public float getUpY() {
        return upY;
    }
}

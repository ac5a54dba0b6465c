/*
 * A FrameLayout that clips its children to a rounded rectangle, using either one uniform radius or
 * a per-corner radii array. The two modes exclude each other: setRadius clears the array and
 * setRadii zeroes the radius. Each setter, and any size change, resets the cached clip path, so
 * the next dispatchDraw rebuilds it from the current size.
 */
package com.daltedex.smartdialer.commercial.ads;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.game.matrix_idiomjianghu.R;

public class RoundLayout extends FrameLayout {
    private float radius;
    /**
     * When non-null this takes precedence over radius, and Path.addRoundRect expects eight values
     * here, an x/y pair for each corner.
     */
    private float[] radii;

    private RectF bounds;
    private Path path;

    public RoundLayout(Context context) {
        this(context, null);
    }

    public RoundLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (null != attrs) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundLayout);
            radius = a.getDimensionPixelSize(0, 0);
            a.recycle();
        }
        bounds = new RectF();
        path = new Path();
    }

    public void setRadius(float radius) {
        this.radius = radius;
        radii = null;
        path.reset();
        postInvalidate();
    }

    public void setRadii(float[] radii) {
        this.radius = 0;
        this.radii = radii;
        path.reset();
        postInvalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        path.reset();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The path is built lazily and cached, and a setter or a size change resets it so it is
        // rebuilt.
        if (path.isEmpty()) {
            bounds.set(0, 0, getWidth(), getHeight());
            // With no array and a radius of 0 the path stays empty, so nothing is clipped and this
            // branch is re-entered on every draw.
            if (null == radii) {
                if (radius > 0) {
                    path.addRoundRect(bounds, radius, radius, Path.Direction.CW);
                }
            } else {
                path.addRoundRect(bounds, radii, Path.Direction.CW);
            }
        }
        // Checked again because the rebuild above can leave the path empty, and clipping to an
        // empty path would hide every child.
        if (!path.isEmpty()) {
            canvas.clipPath(path);
        }
        super.dispatchDraw(canvas);
    }
}

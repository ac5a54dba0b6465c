/*
 * A stroked text view that fills its letters with a vertical gradient from two or three colors
 * read from XML attributes. The shader is built once on the first measure, over the measured
 * height. setFontTextColor can replace it with a solid color or with a posted two-color gradient.
 */
package com.daltedex.module_idiomhero.crosswords.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.daltedex.module_idiomhero.R;

public class GradientStrokeTextView extends StrokeTextView {
    LinearGradient mLinearGradient;
    /**
     * These fields have no initializers, so the values that init writes while the superclass
     * constructor runs are not overwritten afterwards.
     */
    private int startColor;
    private int centerColor;
    private int endColor;

    public GradientStrokeTextView(Context context) {
        super(context);
    }

    public GradientStrokeTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GradientStrokeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init(Context context, AttributeSet attrs) {
        super.init(context, attrs);
        TypedArray typedArraySet = context.obtainStyledAttributes(attrs, R.styleable.GradientStrokeTextView);
        // Start and end default to white, and the center defaults to 0, which selects the
        // two-color branch in onMeasure.
        startColor = typedArraySet.getColor(R.styleable.GradientStrokeTextView_start_color_1, Color.parseColor("#ffffff"));
        centerColor = typedArraySet.getColor(R.styleable.GradientStrokeTextView_center_color_1, 0);
        endColor = typedArraySet.getColor(R.styleable.GradientStrokeTextView_end_color_1, Color.parseColor("#ffffff"));
        typedArraySet.recycle();
    }

    public void setFontTextColor(int Color) {
        setTextColor(Color);
    }

    public void setFontTextColor(final int startColor, final int endColor) {
        // Posting defers the shader until after layout, when getMeasuredHeight is known.
        // mLinearGradient stays non-null, so onMeasure will not put its own gradient back.
        post(new Runnable() {
            @Override
            public void run() {
                LinearGradient gradient = new LinearGradient(0, GradientStrokeTextView.this.getMeasuredHeight(), 0, GradientStrokeTextView.this.getMeasuredHeight(), startColor, endColor, Shader.TileMode.CLAMP);
                GradientStrokeTextView.this.getPaint().setShader(gradient);
                GradientStrokeTextView.this.invalidate();
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // a center color of 0 means only a two-color gradient was configured
        if (centerColor == 0 && mLinearGradient == null) {
            // Runs only while mLinearGradient is null, so a later height change keeps the gradient
            // sized for the first measure.
            mLinearGradient = new LinearGradient(0, 0, 0, getMeasuredHeight(), startColor, endColor, Shader.TileMode.CLAMP);
            getPaint().setShader(mLinearGradient);
        } else if (mLinearGradient == null) {
            // Example: at height 90, with CLAMP, rows 0–30 are the start color, blending to the
            // center color at 54 and to the end color at 90.
            mLinearGradient = new LinearGradient(0, 0, 0,
                    getMeasuredHeight(), new int[]{startColor, centerColor, endColor},
                    new float[]{0.33f, 0.6f, 1f}, Shader.TileMode.CLAMP);
            getPaint().setShader(mLinearGradient);
        }
    }
}

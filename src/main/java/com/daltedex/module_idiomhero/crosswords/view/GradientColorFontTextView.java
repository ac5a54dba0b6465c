/*
 * A text view that draws its text in the Han typeface, with either a flat color or a top-to-bottom
 * two-color gradient. The colors come from the start_color, end_color and t_color attributes at
 * inflation. Afterwards, the two setFontTextColor overloads switch between flat color and
 * gradient. The class is marked deprecated.
 */
package com.daltedex.module_idiomhero.crosswords.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.utils.TypefaceManager;

@Deprecated
public class GradientColorFontTextView extends AppCompatTextView {
    private Context mContext;

    /**
     * Only the constructors that take attributes run initTextView; this one keeps the plain
     * TextView typeface and color.
     */
    public GradientColorFontTextView(Context context) {
        super(context);
    }

    public GradientColorFontTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public GradientColorFontTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initTextView(attrs);

    }

    private void initTextView(AttributeSet attrs) {
        TypedArray mTypedArray = mContext.obtainStyledAttributes(attrs, R.styleable.GradientColorFontTextView);
        int startColor = mTypedArray.getColor(R.styleable.GradientColorFontTextView_start_color, Color.parseColor("#9b5728"));
        int endColor = mTypedArray.getColor(R.styleable.GradientColorFontTextView_end_color, Color.parseColor("#421808"));
        // -1 marks t_color as unset; below, it chooses between a flat color and the gradient.
        int tColor = mTypedArray.getColor(R.styleable.GradientColorFontTextView_t_color, -1);

        Typeface typeface = TypefaceManager.getInstance().getHanTypeface();
        // Font padding is turned off only when the typeface is available.
        if (typeface != null) {
            setTypeface(typeface);
            setIncludeFontPadding(false);
        }

        if (tColor != -1) {
            setTextColor(tColor);
            invalidate();
        } else {
            // The gradient runs vertically from y=0 to the text size at this moment, and CLAMP
            // keeps endColor below that. It is not rebuilt when the text size changes;
            // setFontTextColor(start, end) builds a new one from the current size.
            LinearGradient mLinearGradient = new LinearGradient(0, 0, 0, getPaint().getTextSize(), startColor, endColor, Shader.TileMode.CLAMP);
            getPaint().setShader(mLinearGradient);
            invalidate();
        }

        mTypedArray.recycle();
    }

    public void setFontTextColor(int mStrokeColor) {
        // The shader is cleared because, while set, it overrides the text color.
        getPaint().setShader(null);
        setTextColor(mStrokeColor);
        invalidate();
    }

    public void setFontTextColor(int startColor, int endColor) {
        // The new shader takes precedence over any flat text color set earlier.
        LinearGradient mLinearGradient = new LinearGradient(0, 0, 0, getPaint().getTextSize(), startColor, endColor, Shader.TileMode.CLAMP);
        getPaint().setShader(mLinearGradient);
        invalidate();
    }
}

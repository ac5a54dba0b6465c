/*
 * Draws outlined text by pairing this text view with a second TextView, borderText, built from the
 * same attributes. Its paint is switched to stroke style, it is measured, laid out and given the
 * same text as this view, and onDraw paints it first. The normal fill, a solid colour or a
 * vertical LinearGradient shader, then lands on top of the outline. The font comes from
 * TypefaceManager when it has one, and public setters change the fill, outline colour and outline
 * width after construction.
 */
package com.daltedex.module_idiomhero.crosswords.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.support.annotation.ColorRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.utils.TypefaceManager;

/**
 * 通过继承TextView，实现字体渐变、描边、且不影响背景
 */
@Deprecated
public class StrokeGradientColorFontTextView extends AppCompatTextView {

    /**
     * Not added as a child view; it is only driven through the measure, layout and draw calls this
     * view forwards to it.
     */
    private TextView borderText = null;//描边的Text

    boolean isStroke = true;
    int borderSize = 12;
    private Context mContext;

    public StrokeGradientColorFontTextView(Context context) {
        this(context, null);
    }

    public StrokeGradientColorFontTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public StrokeGradientColorFontTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        borderText = new TextView(context, attrs, defStyleAttr);
        mContext = context;
        // initTextView must run first because it reads isStroke and borderSize from the
        // attributes, and initBorder applies them to the outline paint.
        initTextView(attrs);
        initBorder();
    }

    private void initTextView(AttributeSet attrs) {
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.GradientColorFontTextView);
        int startColor = typedArray.getColor(R.styleable.GradientColorFontTextView_start_color, Color.parseColor("#9b5728"));
        int centerColor = typedArray.getColor(R.styleable.GradientColorFontTextView_center_color, 0);
        int endColor = typedArray.getColor(R.styleable.GradientColorFontTextView_end_color, Color.parseColor("#421808"));
        int fontColor = typedArray.getColor(R.styleable.GradientColorFontTextView_t_color, Color.WHITE);
        borderSize = typedArray.getInteger(R.styleable.GradientColorFontTextView_stroke_size, 12);
        isStroke = typedArray.getBoolean(R.styleable.GradientColorFontTextView_isFontStroke, true);

        Typeface hanTypeface = TypefaceManager.getInstance().getHanTypeface();
        if (null != hanTypeface) {
            setTypeface(hanTypeface);
        }

        Shader shader = null;
        // Color.WHITE is the int -1, so with t_color unset or set to white this test fails and a
        // gradient is used; any other t_color gives a solid fill. A centerColor of 0 picks the
        // two-stop gradient, otherwise three stops sit at 0.33, 0.6 and 1.0 of a height equal to
        // the text size.
        if (fontColor != -1) {
            setTextColor(fontColor);
            invalidate();
        } else {
            if (centerColor == 0) {
                shader = new LinearGradient(0.0f, 0.0f, 0.0f, getPaint().getTextSize(), startColor, endColor, Shader.TileMode.CLAMP);
            } else {
                shader = new LinearGradient(0.0f, 0.0f, 0.0f, getPaint().getTextSize(), new int[]{startColor, centerColor, endColor},
                        new float[]{0.33f, 0.6f, 1.0f}, Shader.TileMode.CLAMP);
            }
            getPaint().setShader(shader);
            invalidate();
        }
        typedArray.recycle();
    }

    /**
     * 初始化描边的TextView
     */
    private void initBorder() {

        TextPaint tp = borderText.getPaint();
        if (isStroke) {
            tp.setStrokeWidth(borderSize);//设置描边宽度
            tp.setStyle(Paint.Style.STROKE);//对文字只描边
        }
        borderText.setTextColor(getResources().getColor(R.color.black_trans_80));//设置描边颜色
        borderText.setGravity(getGravity());
        Typeface hanTypeface = TypefaceManager.getInstance().getHanTypeface();
        if (null != hanTypeface) {
            borderText.setTypeface(hanTypeface);
        }
    }

    /**
     * Clearing the shader lets the solid colour show, since a paint shader overrides the text
     * colour; when isStroke is false the existing shader is kept.
     */
    public void setFontTextColor(int fontColor) {
        if (isStroke) {
            getPaint().setShader(null);
        }
        setTextColor(fontColor);
        invalidate();
    }

    public void setFontTextColor(int startColor, int endColor) {
        // Posted so the measured height is known when the shader is built. The gradient runs from
        // 70% to 100% of that height, e.g. height 100 gives y 70 to 100, and CLAMP paints
        // everything above 70 in startColor.
        post(new Runnable() {
            @Override
            public void run() {
                Shader shader = new LinearGradient(0.0f, 0.7f * getMeasuredHeight(), 0.0f, getMeasuredHeight(), startColor, endColor, Shader.TileMode.CLAMP);
                getPaint().setShader(shader);
                invalidate();
            }
        });
    }

    /**
     * Takes a colour resource id, not a colour value; it is resolved through getResources here.
     */
    public void setBorderColor(@ColorRes int borderColorId){
        borderText.setTextColor(getResources().getColor(borderColorId));
    }

    public void setBorderWidth(float borderWidth){
        borderText.getPaint().setStrokeWidth(borderWidth);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        borderText.setLayoutParams(params);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        borderText.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        borderText.layout(left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //设置描边的文字
        if (borderText != null) {
            CharSequence thisText = borderText.getText();
            CharSequence superText = getText();
            // Copies the text to borderText only when it differs, so the outline always matches
            // what this view shows without being reset on every frame.
            if (thisText == null || (!thisText.equals(superText))) {
                borderText.setText(getText());
            }
        }
        // The outline must be drawn before super.onDraw so the fill covers its inner half instead
        // of the stroke covering the letters.
        borderText.draw(canvas);
        super.onDraw(canvas);
    }

}

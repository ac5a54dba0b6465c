/*
 * Draws outlined text by pairing this view with a second HanRoundedTextView, borderText, whose
 * paint strokes the glyphs. The second view shares this view's text, layout params, measure specs
 * and bounds. onDraw paints the outline first and the normal fill over it. With is_need_stroke set
 * to false, none of this mirroring is done.
 */
package com.daltedex.module_idiomhero.crosswords.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.ColorRes;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.crosswords.utils.DimentionUtil;
import com.daltedex.module_idiomhero.crosswords.view.HanRoundedTextView;

public class StrokeTextView extends HanRoundedTextView {
    private HanRoundedTextView borderText = null;
    private boolean isNeedStroke = true;

    public StrokeTextView(Context context) {
        super(context);
        // borderText has to exist before init, because init styles its paint. Subclasses that
        // override init, as GradientStrokeTextView does, also run during construction.
        borderText = new HanRoundedTextView(context);
        init(context, null);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderText = new HanRoundedTextView(context, attrs);
        init(context, attrs);
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        borderText = new HanRoundedTextView(context, attrs, defStyle);
        init(context, attrs);
    }

    public void init(Context context, AttributeSet attrs) {
        TypedArray typedArraySet = context.obtainStyledAttributes(attrs, R.styleable.StrokeTextView);
        // Defaults: the black_trans_80 color and a 4 dp stroke width.
        int borderColor = typedArraySet.getColor(R.styleable.StrokeTextView_stroke_color, getResources().getColor(R.color.black_trans_80));
        float borderWidth = typedArraySet.getDimension(R.styleable.StrokeTextView_stroke_width, DimentionUtil.dp2px(4));
        isNeedStroke = typedArraySet.getBoolean(R.styleable.StrokeTextView_is_need_stroke, true);
        typedArraySet.recycle();
        if (isNeedStroke) {
            TextPaint tp = borderText.getPaint();
            tp.setStrokeWidth(borderWidth);
            tp.setColor(borderColor);
            // 设置画笔样式为描边
            tp.setTextSize(getTextSize());
            tp.setStyle(Paint.Style.STROKE);
            tp.setFakeBoldText(true);
            // The text color is set as well as the paint color, because the TextView applies its
            // text color to the paint when it draws.
            borderText.setTextColor(borderColor);
            borderText.setGravity(getGravity());
        }
    }

    public void setBorderColor(@ColorRes int colorRes) {
        borderText.setTextColor(getResources().getColor(colorRes));
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        if (isNeedStroke) {
            borderText.setLayoutParams(params);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (isNeedStroke) {
            CharSequence borderCharSequence = borderText.getText();
            // Text changed through setText reaches the outline here, and postInvalidate redraws
            // both layers.
            if (borderCharSequence == null || !borderCharSequence.equals(getText())) {
                borderText.setText(getText());
                postInvalidate();
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (isNeedStroke) {
            // The same specs give the outline view the same size as the fill, so the glyphs line
            // up.
            borderText.measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (isNeedStroke) {
            // borderText is drawn straight into this view's canvas, so these bounds mainly give it
            // the same width and height.
            borderText.layout(left, top, right, bottom);
        }
    }



    /**
     * Updates both layers at once instead of waiting for onMeasure to sync the outline.
     */
    public void setTextContent(CharSequence title) {
        setText(title);
        if (isNeedStroke) {
            borderText.setText(title);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (isNeedStroke) {
            // The outline goes down first so the filled text covers its inner half.
            borderText.draw(canvas);
        }
        super.onDraw(canvas);
    }
}

/*
 * Draws text filled with a linear gradient between two colors, optionally outlined by a second
 * text view drawn underneath with a stroke paint, and optionally with a drop shadow. Attributes
 * read once in the constructor set the flags and colors, and setStartColor and setEndColor rebuild
 * the shader and redraw. A Timer started by setmTimerTask posts to a Handler every 350 ms, and the
 * Handler steps through the two color lists to animate the gradient until clearTimer stops it.
 * scaleAnimation swaps in a solid red shader with a repeating scale animation, and resetColor
 * rebuilds the shader from the stored colors and stops the animation.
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
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.utils.AnimationUtil;
import com.daltedex.module_idiomhero.utils.TypefaceManager;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 带渐变颜色和边框边色的自定义TextView
 */
@Deprecated
public class GradientTextView extends AppCompatTextView {

    /**
     * 用于描边的背景文字
     */
    private TextView backGroundText = null;

    /**
     * 渐变渲染
     */
    private LinearGradient mLinearGradient;
    /**
     * startColor and endColor are the two ends of the shader; the gradient runs top to bottom over
     * one text size when isVertical is set, and left to right across the view width otherwise.
     */
    private int startColor;
    private int endColor;
    private boolean isVertical;
    private boolean isGradient;

    /**
     * 是否使用自定义字体
     */
    private boolean useTypeface;

    /**
     * 描边
     */
    private boolean isStroke;
    /**
     * Stroke color and width are applied to backGroundText's paint in initBorder, so they only
     * take effect when isStroke was set at construction.
     */
    private int strokeColor;
    private float strokeWidth;

    /**
     * 动态渐变
     */
    private int index = 0;

    /**
     * 阴影
     */
    private boolean isShadow;

    /**
     * Shadow offsets and radius are read as integers and passed to setShadowLayer in onDraw only
     * while isShadow is true.
     */
    private int shadowX;

    private int shadowY;

    private int shadowRadius;

    private int shadowColor;

    /**
     * Both lists have four entries, and the handler indexes them with index modulo that length, so
     * index 5 picks entry 1 from each.
     */
    private String [] startColorList = {"#ffc951","#afc951","#2fc951","#3fc951"};
    private String [] endColorList = {"#6fc951","#7fc951","#8fc951","#9fc951"};

    private TimerTask mTimerTask;
    private Timer mCountTimer;

    /**
     * Created with no Looper argument, so it runs on the looper of the thread that constructs the
     * view; the Timer thread only sends it message 0, and the color changes happen here.
     */
    private Handler mTimerHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Each tick advances index, sets the end color from startColorList and the start color
            // from endColorList at the same position, and so rebuilds the shader twice; after four
            // ticks the cycle repeats.
            index++;
            setEndColor(Color.parseColor(startColorList[index%endColorList.length]));
            setStartColor(Color.parseColor(endColorList[index%endColorList.length]));

        }
    };

    private Context mContext;

    /**
     * This constructor does not call initAttrs, so every flag keeps its field default of false and
     * the view draws as a plain text view.
     */
    public GradientTextView(Context context) {
        super(context, null);
    }

    public GradientTextView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public GradientTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initAttrs(context, attrs);

    }

    /**
     * All styled attributes are read before any helper is built, because the stroke view and the
     * gradient depend on isStroke, isGradient and isVertical; missing attributes fall back to the
     * given defaults, for example isVertical defaults to true.
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GradientTextView);
        startColor = typedArray.getColor(R.styleable.GradientTextView_startColor, 0xfffff8);
        endColor = typedArray.getColor(R.styleable.GradientTextView_endColor, 0xffd107);
        strokeColor = typedArray.getColor(R.styleable.GradientTextView_strokeColor, 0x2a1405);
        strokeWidth = typedArray.getDimension(R.styleable.GradientTextView_strokeWidth, 0);
        isStroke = typedArray.getBoolean(R.styleable.GradientTextView_isStroke, false);
        isGradient = typedArray.getBoolean(R.styleable.GradientTextView_isGradient, false);
        isVertical = typedArray.getBoolean(R.styleable.GradientTextView_isVertical, true);
        useTypeface = typedArray.getBoolean(R.styleable.GradientTextView_useTypeface, false);

        isShadow = typedArray.getBoolean(R.styleable.GradientTextView_isShadow, false);
        shadowX = typedArray.getInt(R.styleable.GradientTextView_shadowX, 1);
        shadowY = typedArray.getInt(R.styleable.GradientTextView_shadowY, 1);
        shadowRadius = typedArray.getInt(R.styleable.GradientTextView_shadowRadius, 1);
        shadowColor = typedArray.getColor(R.styleable.GradientTextView_shadowColor, 0x0000000);

        if (isStroke) {
            // The outline view is built from the same attrs, so it gets the same text size and
            // text; initBorder then turns its paint into a stroke.
            backGroundText = new HanRoundedTextView(context, attrs);
            initBorder();
        }

        if (isGradient) {
            if (this.isVertical) {
                // The vertical gradient spans y from 0 to the text size with CLAMP, so anything
                // below that height takes the end color.
                mLinearGradient = new LinearGradient(0, 0, 0, getPaint().getTextSize(), startColor, endColor, Shader.TileMode.CLAMP);
            } else {
                mLinearGradient = new LinearGradient(0, 0, getWidth(), 0, startColor, endColor, Shader.TileMode.CLAMP);
            }
        }

        if (useTypeface) {
            // Any failure fetching the custom typeface is swallowed, and the default typeface is
            // kept.
            try {
                Typeface hanTypeface = TypefaceManager.getInstance().getHanTypeface();
                if (hanTypeface != null) {
                    setTypeface(hanTypeface);
                    setIncludeFontPadding(false);
                }

            } catch (Exception e) {
            }
        }

        // The TypedArray is recycled only after every read, since it may not be read after
        // recycling.
        typedArray.recycle();

    }

    /**
     * 设置开始颜色
     */
    public void setStartColor(int startColor) {
        // When isGradient is set, the shader is rebuilt with the new start color; invalidate then
        // triggers onDraw, which applies it.
        this.startColor = startColor;
        if (isGradient) {
            if (this.isVertical) {
                mLinearGradient = new LinearGradient(0, 0, 0, getPaint().getTextSize(), this.startColor, endColor, Shader.TileMode.CLAMP);
            } else {
                mLinearGradient = new LinearGradient(0, 0, getWidth(), 0, this.startColor, endColor, Shader.TileMode.CLAMP);
            }
        }
        invalidate();


    }

    /**
     * 设置结束颜色
     */
    public void setEndColor(int endColor) {
        this.endColor = endColor;
        if (isGradient) {
            if (this.isVertical) {
                mLinearGradient = new LinearGradient(0, 0, 0, getPaint().getTextSize(), startColor, this.endColor, Shader.TileMode.CLAMP);
            } else {
                mLinearGradient = new LinearGradient(0, 0, getWidth(), 0, startColor, this.endColor, Shader.TileMode.CLAMP);
            }
        }
        invalidate();

    }

    /**
     * 是否开启阴影
     */

    public void setIsShadow(boolean isShadow) {
        this.isShadow = isShadow;
        invalidate();
    }


    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // The outline view is not in the view hierarchy, so layout params, measure and layout are
        // forwarded to it by hand to keep it the same size and position as this view.
        super.setLayoutParams(params);
        if (isStroke) {
            backGroundText.setLayoutParams(params);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (isStroke) {
            backGroundText.measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top,  int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (isStroke) {
            backGroundText.layout(left, top, right, bottom);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // The shadow pass draws once with the shadow and no shader, then clears the shadow and
        // sets the gradient, so the passes that follow paint the gradient over the shadowed text.
        if (isShadow) {
            getPaint().setShadowLayer(shadowRadius,shadowX,shadowY,shadowColor);
            getPaint().setShader(null);
            super.onDraw(canvas);
            getPaint().clearShadowLayer();
            getPaint().setShader(mLinearGradient);
            super.onDraw(canvas);

        } else {
            if (isStroke) {
                // The outline view's text is kept in step with this view's text; when the two
                // differ, the text is copied and another redraw is posted.
                if (backGroundText != null) {
                    CharSequence text = backGroundText.getText();
                    if (text == null || !text.equals(getText())) {
                        backGroundText.setText(getText());
                        postInvalidate();
                    }
                }

                // The outline is drawn before super.onDraw, so the stroked glyphs lie under the
                // filled text.
                backGroundText.draw(canvas);
            }

            if (isGradient) {
                getPaint().setShader(mLinearGradient);
            }

        }
        super.onDraw(canvas);

    }

    /**
     * 初始化描边的地方
     */
    public void initBorder() {
        // The outline view's paint is switched to STROKE style with strokeWidth, so only glyph
        // outlines are drawn, in strokeColor; gravity and typeface are copied from this view so
        // the outlines line up with the fill.
        TextPaint tp1 = backGroundText.getPaint();
        tp1.setStrokeWidth(strokeWidth);
        tp1.setStyle(Paint.Style.STROKE);
        backGroundText.setTextColor(strokeColor);
        backGroundText.setGravity(getGravity());
        if (useTypeface) {
            Typeface hanTypeface = TypefaceManager.getInstance().getHanTypeface();
            if (hanTypeface != null) {
                backGroundText.setTypeface(hanTypeface);
                backGroundText.setIncludeFontPadding(false);
            }
        }
    }

    /**
     * 设置颜色变化定时器
     */
    public void setmTimerTask(){
        // The first tick comes after 350 ms and then every 350 ms, on the Timer's own thread.
        mCountTimer = new Timer();
        mTimerTask = new TimerTask(){
            @Override
            public void run() {
                mTimerHandler.sendEmptyMessage(0);
            }};
        mCountTimer.schedule(mTimerTask,350,350);

    }

    /**
     * 停止颜色变化定时器
     */
    public void clearTimer() {
        // Cancels the task and the timer and removes any queued message 0, so ticks already posted
        // to the handler are dropped.
        if (mTimerTask != null)
        {
            mTimerTask.cancel();
            mTimerTask = null;
        }

        if (mCountTimer != null)
        {
            mCountTimer.cancel();
            mCountTimer.purge();
            mCountTimer = null;
        }

        if(mTimerHandler !=null){
            mTimerHandler.removeMessages(0);
        }
    }

    /**
     * 设置弹抖动画
     */
    public void scaleAnimation() {
        // Replaces the shader with a red-to-red gradient, which makes the text solid red; calling
        // setStartColor or setEndColor, as resetColor does, builds the two-color shader again.
        mLinearGradient = new LinearGradient(0, 0, 0, getPaint().getTextSize(), Color.RED, Color.RED, Shader.TileMode.CLAMP);
        ScaleAnimation hintAnim = AnimationUtil.initScaleAnim();
        hintAnim.setDuration(200);
        hintAnim.setRepeatCount(Animation.INFINITE);
        hintAnim.setRepeatMode(Animation.INFINITE);
        startAnimation(hintAnim);
        invalidate();
    }

    /**
     * 恢复静态
     */
    public void resetColor(){
        // The stored colors are reapplied only to rebuild mLinearGradient, which replaces the red
        // shader set by scaleAnimation.
        setStartColor(startColor);
        setEndColor(endColor);
        clearAnimation();
    }
}

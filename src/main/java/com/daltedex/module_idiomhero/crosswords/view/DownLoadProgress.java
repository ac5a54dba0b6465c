/*
 * Draws a horizontal download progress bar with a cloud-bitmap slider, a percentage label and a
 * stage hint beneath it. Each onDraw first recomputes the bar and slider geometry from the current
 * size, padding, max and progress. It then paints the layers in a fixed order with one shared
 * Paint, so every solid-color step clears the shader that the gradient step leaves behind.
 * setProgress clamps the value and redraws; the bitmaps are recycled on detach and decoded again
 * on attach.
 */
package com.daltedex.module_idiomhero.crosswords.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.utils.TypefaceManager;

import java.text.DecimalFormat;

public class DownLoadProgress extends View {

    /**
     * Upper bound for progress. The filled width, slider position and percentage all divide by it,
     * so it must not be zero.
     */
    private float mMax = 100;
    private float mProgress = 0;

    private int mTextColor;
    private int mProgressNumColor;

    private String mHint;

    //已到达的进度条的颜色
    private int mReachedBarColor;

    //未达到的进度条颜色
    private int mUnreachedBarColor;

    //画笔
    private Paint mPaint;

    /**
     * Both ends of the fill gradient. init gives them the same color, so the filled part paints as
     * one flat color.
     */
    private int endColor ;
    private int startColor ;
    private LinearGradient mLinearGradient ;

    //滑块宽高与进度条高度
    private float mSliderWidth;
    private float mSliderHeight;
    private float mBarHeight;

    private float mRadius;

    //未到达的进度的区域
    private RectF mUnreachedRectF = new RectF(0, 0, 0, 0);

    //已到达的进度条区域
    private RectF mReachedRectF = new RectF(0, 0, 0, 0);

    /**
     * Top-left corner where the slider bitmap is drawn, recomputed in calculateDimens on every
     * draw.
     */
    private float mSliderTop;
    private float mSliderLeft;

    private Bitmap mSlider;
    private Bitmap mBitmap;

    public DownLoadProgress(Context context) {
        this(context, null);
    }

    public DownLoadProgress(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // This two-argument constructor loads the bitmaps. The one-argument constructor delegates
        // here.
        mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.idiom_load_cloud);
        // Drawing uses only this scaled 26x16 dp copy; mBitmap is kept so onDetachedFromWindow can
        // recycle it too.
        mSlider = Bitmap.createScaledBitmap(mBitmap, (int) dp2px(26), (int) dp2px(16), true);
        init();
    }

    private void init() {

        mSliderWidth = dp2px(30);
        mSliderHeight = dp2px(20);
        mBarHeight = dp2px(12);
        mRadius = dp2px(8);

        mTextColor = Color.parseColor("#B8611E");

        mProgressNumColor = Color.parseColor("#680000");

        mReachedBarColor = Color.parseColor("#FFC800");
        mUnreachedBarColor = Color.parseColor("#CC5C2B");

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        endColor = Color.parseColor("#FFC800");
        startColor = Color.parseColor("#FFC800");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Layers are painted back to front: the full track, the fill over it, the percentage, the
        // slider on top and the hint last. Reordering would hide the fill or the slider.
        super.onDraw(canvas);
        calculateDimens();
        drawUnReachedRectF(canvas);
        drawReachedRectF(canvas);
        drawProgress(canvas);
        drawSlider(canvas);
        drawHint(canvas);
    }

    private void drawHint(Canvas canvas){
        // drawReachedRectF leaves its gradient shader on the shared paint, and a shader overrides
        // the color, so it is cleared before solid-color text.
        mPaint.setShader(null);
        mPaint.setColor(mTextColor);
        mPaint.setTextSize(dp2px(11));
        mPaint.setTypeface(TypefaceManager.getInstance().getHanTypeface());
        // Progress up to 20 picks the first stage message, above 20 up to 60 the second, and above
        // 60 the third. With the default max of 100 these bounds are percentages.
        if (mProgress<=20){
            mHint="正在检查配置...";
        }else if (mProgress>20&&mProgress<=60){
            mHint="正在下载更新素材...";
        }else {
            mHint="正在解压缩，本过程不消耗流量";
        }
        // The hint starts at the fill's left edge, two bar heights below the vertical center, on
        // the same baseline as the percentage.
        canvas.drawText(mHint, mReachedRectF.left, getHeight() / 2 + mBarHeight*2, mPaint);
    }


    private void drawUnReachedRectF(Canvas canvas) {
        mPaint.setShader(null);
        mPaint.setColor(mUnreachedBarColor);
        canvas.drawRoundRect(mUnreachedRectF,mRadius,mRadius,mPaint);
    }

    private void drawReachedRectF(Canvas canvas) {
        // The gradient spans from x=0 to the fill's current right edge, so it is rebuilt on each
        // draw. No color is set here because the shader replaces it.
        mLinearGradient = new LinearGradient(0, 0, mReachedRectF.right, 0, startColor, endColor, Shader.TileMode.CLAMP);
        mPaint.setShader(mLinearGradient);
        canvas.drawRoundRect(mReachedRectF,mRadius,mRadius,mPaint);
    }

    private void drawSlider(Canvas canvas) {
        mPaint.setShader(null);
        mPaint.setColor(Color.WHITE);
        canvas.drawBitmap(mSlider, mSliderLeft, mSliderTop, mPaint);
    }

    private void drawProgress(Canvas canvas) {
        mPaint.setShader(null);
        mPaint.setColor(mProgressNumColor);
        mPaint.setTextSize(dp2px(11));
        mPaint.setTypeface(TypefaceManager.getInstance().getHanTypeface());
        // DecimalFormat("#") rounds to a whole number, so progress 37.4 of max 100 shows "37%".
        // The label starts 36 dp left of the track's right end.
        canvas.drawText(new DecimalFormat("#").format(getProgress()*100/getMax()) + "%", mUnreachedRectF.right - dp2px(36), getHeight() / 2 + mBarHeight*2, mPaint);
    }

    private void calculateDimens() {
        // The fill is inset 2 dp from the track's left, top and bottom, so a rim of the track
        // color shows around it.
        mReachedRectF.left=getPaddingLeft()+dp2px(2);
        mReachedRectF.top=(getHeight()-mBarHeight)/2f+dp2px(2);
        // 计算当前已完成bar的宽度
        mReachedRectF.right=(getWidth()-getPaddingLeft()-getPaddingRight())/(getMax()*1.0F)*getProgress()+getPaddingLeft();
        mReachedRectF.bottom=(getHeight()+mBarHeight)/2f-dp2px(2);

        //未到达区域占满整条进度条
        mUnreachedRectF.left=getPaddingLeft();
        mUnreachedRectF.top=(getHeight()-mBarHeight)/2f;
        mUnreachedRectF.right=getWidth()-getPaddingRight();
        mUnreachedRectF.bottom=(getHeight()+mBarHeight)/2f;

        // The slider's center follows the fill's edge. For example, with width 400 px, no padding,
        // max 100 and progress 50, the edge is at 200. At density 2 the slider width is 60.5, so
        // the left edge is 169.75.
        mSliderLeft=(getWidth()-getPaddingLeft()-getPaddingRight())/(getMax()*1.0F)*getProgress()+getPaddingLeft()-mSliderWidth/2f;
        mSliderTop=(getHeight()-mSliderHeight)/2f;

    }

    public float getMax() {
        return mMax;
    }

    public float getProgress() {
        return mProgress;
    }

    public int getReachedBarColor() {
        return mReachedBarColor;
    }

    public int getUnreachedBarColor() {
        return mUnreachedBarColor;
    }

    public void setMax(int max) {
        // Redraws so the fill and percentage are recomputed against the new bound.
        this.mMax = max;
        invalidate();
    }

    public void setProgress(float progress) {
        // checkProgress clamps to 0..max. With max 100, 120 stores 100 and -5 stores 0.
        this.mProgress = checkProgress(progress);
        invalidate();
    }

    public void setReachedBarColor(int mReachedBarColor) {
        // The color setters don't invalidate, so a change shows only on the next redraw.
        this.mReachedBarColor = mReachedBarColor;
    }

    public void setUnReachedBarColor(int mUnreachedBarColor) {
        this.mUnreachedBarColor = mUnreachedBarColor;
    }

    private float checkProgress(float progress) {
        if (progress < 0)
            return 0;
        if (progress > mMax)
            return mMax;

        return progress;
    }

    /**
     * Converts dp to pixels as dp × density + 0.5. The 0.5 rounds only where the result is cast to
     * int: 26 dp at density 2.75 gives 72.0, then 72. Elsewhere the float keeps the extra half
     * pixel.
     */
    private float dp2px(float px) {
        float density = getContext().getResources().getDisplayMetrics().density;
        return px * density + 0.5f;
    }
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reloads the bitmaps when onDetachedFromWindow has recycled and nulled them, so a
        // re-attached view still has a slider to draw.
        if (mSlider == null || mSlider.isRecycled()) {
            mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.idiom_load_cloud);
            mSlider = Bitmap.createScaledBitmap(mBitmap, (int) dp2px(26), (int) dp2px(16), true);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Both bitmaps are released on detach. They are loaded again when the view is
        // re-attached.
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mBitmap.recycle();
            mBitmap = null;
        }
        if (mSlider != null && !mSlider.isRecycled()) {
            mSlider.recycle();
            mSlider = null;
        }
    }
}

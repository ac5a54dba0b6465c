/*
 * Holds one crossword cell's grid coordinates, its expected character and the character it
 * currently shows, and repaints from these and its state flags in render. A fixed cell is set up
 * by initFixedWordPiece or renderCompeteBlock and ignores taps. A blank cell forwards taps with
 * its coordinates to the WordMapClickListener, is filled by fillWith and is emptied by removeWith,
 * which hands back the pool index so the caller can return the piece. setPicked, setError and
 * scaleConfirmAnim set the flags that pick the colors; the animation methods only move, scale or
 * fade the view.
 */
package com.daltedex.module_idiomhero.crosswords.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import com.daltedex.module_idiomhero.crosswords.WordMapClickListener;
import com.daltedex.module_idiomhero.crosswords.data.WordPiece;

/**
 * One cell of the word map. A fixed cell shows a given character; a blank cell is filled by the
 * player with a piece from the answer pool and remembers that piece's pool index until it is
 * emptied again.
 */
public class WordBlockView extends HanRoundedTextView {

    private static final int BG_FIXED = Color.parseColor("#FFF1D2");
    private static final int BG_BLANK = Color.parseColor("#FFFFFF");
    private static final int BG_PICKED = Color.parseColor("#FFE08A");
    private static final int BORDER_NORMAL = Color.parseColor("#D9A55B");
    private static final int BORDER_PICKED = Color.parseColor("#FF8A00");
    private static final int TEXT_FIXED = Color.parseColor("#6B3A12");
    private static final int TEXT_FILLED = Color.parseColor("#507DAF");
    private static final int TEXT_ERROR = Color.parseColor("#E53935");
    private static final int TEXT_CORRECT = Color.parseColor("#2E9B3E");

    /**
     * Stays -1 until an init method gives the cell its place on the map.
     */
    private int mCorX = -1;
    private int mCorY = -1;
    private boolean mFixed;
    private String mCorrectWord;
    private String mCurrentWord;
    /**
     * Index in the answer pool of the piece in this cell, -1 when there is none.
     */
    private int mPoolIndex = -1;
    /**
     * mError and mConfirmed are never both set by a method here: each setter clears the other, and
     * fillWith and removeWith clear both.
     */
    private boolean mPicked;
    private boolean mError;
    private boolean mConfirmed;

    private WordMapClickListener mMapClickListener;
    private ObjectAnimator mShakeAnimator;

    public WordBlockView(Context context) {
        super(context);
        init();
    }

    public WordBlockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setGravity(Gravity.CENTER);
        setIncludeFontPadding(false);
        render();
    }

    public void initFixedWordPiece(WordPiece wordPiece, int x, int y) {
        mCorX = x;
        mCorY = y;
        mFixed = true;
        mCorrectWord = wordPiece.getWord();
        mCurrentWord = wordPiece.getWord();
        mPoolIndex = -1;
        setClickable(false);
        render();
    }

    public void initEmptyWordPiece(String correctWord, int x, int y) {
        mCorX = x;
        mCorY = y;
        mFixed = false;
        mCorrectWord = correctWord;
        mCurrentWord = null;
        mPoolIndex = -1;
        render();
    }

    public void setMapClickListener(WordMapClickListener listener) {
        mMapClickListener = listener;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fixed check is needed because setOnClickListener makes the view clickable
                // again, even after initFixedWordPiece turned that off.
                if (mMapClickListener != null && !mFixed) {
                    mMapClickListener.onClick(mCorX, mCorY);
                }
            }
        });
    }

    public boolean isFixed() {
        return mFixed;
    }

    /**
     * A fixed cell always counts as filled, so it joins the runs that are checked.
     */
    public boolean isFilled() {
        return mCurrentWord != null;
    }

    public boolean isCorrect() {
        // An empty cell (null current word) is never correct. Fixed cells always are, since their
        // current word equals their correct word.
        return mCorrectWord != null && mCorrectWord.equals(mCurrentWord);
    }

    public String getCorrectWord() {
        return mCorrectWord;
    }

    public String getCurrentWord() {
        return mCurrentWord;
    }

    public void fillWith(WordPiece wordPiece, int poolIndex) {
        mCurrentWord = wordPiece.getWord();
        mPoolIndex = poolIndex;
        // A new piece drops the error and confirmed colors, so it shows in the plain filled color
        // until checked again.
        mError = false;
        mConfirmed = false;
        render();
    }

    /**
     * Empties the cell and returns the pool index of the piece that was in it (-1 if none).
     */
    public int removeWith() {
        // The returned index is -1 for an empty or fixed cell, since those hold no pool piece.
        int index = mPoolIndex;
        mPoolIndex = -1;
        mCurrentWord = null;
        mError = false;
        mConfirmed = false;
        render();
        return index;
    }

    public void setPicked(boolean picked) {
        mPicked = picked;
        render();
    }

    public void setError() {
        mError = true;
        mConfirmed = false;
        render();
    }

    public void shakeErrorAnim() {
        if (mShakeAnimator != null) {
            mShakeAnimator.cancel();
        }
        float d = dp(4);
        // Offsets are in pixels: at density 3, d is 12px, so the cell swings ±12px, then ±6px, and
        // back to 0 within 400ms.
        mShakeAnimator = ObjectAnimator.ofFloat(this, View.TRANSLATION_X, 0, -d, d, -d, d, -d / 2, d / 2, 0);
        mShakeAnimator.setDuration(400);
        mShakeAnimator.start();
    }

    /**
     * Pops the cell of a completed idiom; order is its place in the run, so the pops follow one
     * another along the idiom.
     */
    public void scaleConfirmAnim(int order) {
        if (!mFixed) {
            mConfirmed = true;
            mError = false;
            render();
        }
        // Pending animations are cancelled and alpha and scale reset, so an interrupted hint flash
        // or earlier pop cannot leave the cell shrunk or faded.
        animate().cancel();
        setAlpha(1f);
        setScaleX(1f);
        setScaleY(1f);
        // Orders 0, 1, 2, 3 give delays of 0, 80, 160 and 240ms, and each pop takes 150ms up and
        // 150ms down.
        final long startDelay = order * 80L;
        animate().scaleX(1.2f).scaleY(1.2f).setStartDelay(startDelay).setDuration(150)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // ViewPropertyAnimator keeps the start delay from the previous animate()
                        // call, so it is reset to 0 here and in renderHintAnim.
                        animate().scaleX(1f).scaleY(1f).setStartDelay(0).setDuration(150).start();
                    }
                }).start();
    }

    /**
     * Flash shown when the hint prop fills this cell.
     */
    public void renderHintAnim() {
        animate().cancel();
        setAlpha(0.2f);
        setScaleX(0.6f);
        setScaleY(0.6f);
        animate().alpha(1f).scaleX(1f).scaleY(1f).setStartDelay(0).setDuration(300).start();
    }

    /**
     * Shows one character as a plain given block (compete mode result).
     */
    public void renderCompeteBlock(String word) {
        mFixed = true;
        mCorrectWord = word;
        mCurrentWord = word;
        mPoolIndex = -1;
        mPicked = false;
        mError = false;
        mConfirmed = false;
        render();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (h > 0) {
            // Text is 60% of the shorter side; a 100x90px cell gets 54px text.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.min(w, h) * 0.6f);
        }
    }

    private void render() {
        // A new drawable is built on each render. For the background, fixed wins over picked and
        // picked over blank.
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(dp(6));
        if (mFixed) {
            background.setColor(BG_FIXED);
            background.setStroke((int) dp(1), BORDER_NORMAL);
        } else if (mPicked) {
            background.setColor(BG_PICKED);
            background.setStroke((int) dp(2), BORDER_PICKED);
        } else {
            background.setColor(BG_BLANK);
            background.setStroke((int) dp(1), BORDER_NORMAL);
        }
        setBackground(background);

        int textColor;
        // Text color precedence is fixed, then error, then confirmed, then the plain filled color.
        if (mFixed) {
            textColor = TEXT_FIXED;
        } else if (mError) {
            textColor = TEXT_ERROR;
        } else if (mConfirmed) {
            textColor = TEXT_CORRECT;
        } else {
            textColor = TEXT_FILLED;
        }
        setTextColor(textColor);
        setText(mCurrentWord == null ? "" : mCurrentWord);
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }
}

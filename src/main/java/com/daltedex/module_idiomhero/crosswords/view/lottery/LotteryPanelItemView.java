/*
 * Draws one cell of a lottery panel as an optional icon over a text label, on a background that
 * switches between a normal and a selected drawable. bind fills or resets the cell and setFocus
 * toggles the highlight.
 */
package com.daltedex.module_idiomhero.crosswords.view.lottery;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.module_idiomhero.R;

public class LotteryPanelItemView extends FrameLayout implements ItemView {

    private ImageView mImgAward;
    private TextView  mTxtAward;

    public LotteryPanelItemView(Context context) {
        this(context, null);
    }

    /**
     * Both shorter constructors chain into the three-argument one, so inflation and view lookup
     * happen in one place.
     */
    public LotteryPanelItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LotteryPanelItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_panel_item, this);

        mImgAward = findViewById(R.id.img_award);
        mTxtAward = findViewById(R.id.txt_award);
    }

    /**
     * Ignores its argument and only restores the unselected background.
     */
    public void bind(Object data) {
        setBackgroundResource(R.drawable.bg_lucky_view);
    }

    /**
     * @param res  图标资源
     * @param text 展示文本
     */
    public void bind(int res, String text) {
        // A res of -1 means text only and hides the icon; any other value is loaded as a drawable
        // and shown. Both paths also reset the background, clearing a selected highlight.
        if (res == -1) {
            mImgAward.setVisibility(View.GONE);
            mTxtAward.setText(text);
            setBackgroundResource(R.drawable.bg_lucky_view);
        } else {
            mImgAward.setVisibility(View.VISIBLE);
            mImgAward.setImageDrawable(getResources().getDrawable(res));
            mTxtAward.setText(text);
            setBackgroundResource(R.drawable.bg_lucky_view);
        }
    }


    @Override
    public void setFocus(boolean isFocus) {
        if (isFocus) {
            setBackgroundResource(R.drawable.bg_lucky_view_selected);
        } else {
            setBackgroundResource(R.drawable.bg_lucky_view);
        }
    }
}

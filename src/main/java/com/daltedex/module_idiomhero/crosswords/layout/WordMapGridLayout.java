package com.daltedex.module_idiomhero.crosswords.layout;

import android.content.Context;
import android.support.v7.widget.GridLayout;
import android.util.AttributeSet;

/**
 * Square grid that holds the word map of a level: its height always equals its width, so the
 * SCALE x SCALE cells stay square.
 */
public class WordMapGridLayout extends GridLayout {

    public WordMapGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int width = MeasureSpec.getSize(widthSpec);
        int squareSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        super.onMeasure(squareSpec, squareSpec);
    }
}

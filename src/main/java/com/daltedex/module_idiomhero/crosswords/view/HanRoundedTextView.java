package com.daltedex.module_idiomhero.crosswords.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.daltedex.module_idiomhero.utils.TypefaceManager;

/**
 * TextView in the game's rounded Han font; falls back to the default font when it is missing.
 */
public class HanRoundedTextView extends AppCompatTextView {

    public HanRoundedTextView(Context context) {
        super(context);
        initTypeface();
    }

    public HanRoundedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTypeface();
    }

    public HanRoundedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTypeface();
    }

    private void initTypeface() {
        setTypeface(TypefaceManager.getInstance().getHanTypeface());
    }
}

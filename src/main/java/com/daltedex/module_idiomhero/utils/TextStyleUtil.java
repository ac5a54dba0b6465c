package com.daltedex.module_idiomhero.utils;

import android.graphics.Paint;
import android.widget.TextView;

/**
 * Small text decorations for TextViews.
 */
public class TextStyleUtil {

    /**
     * Underlines the whole text of the view, keeping its other paint flags.
     */
    public static void setUnderline(TextView textView) {
        textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }
}

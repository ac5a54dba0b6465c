// Stand-in for the maker's base library icon typefaces: icon fonts from the app's assets whose letters draw glyphs ("r" clear, "d" tick).
package com.daltedex.dialer.base.ui;

import android.content.Context;
import android.graphics.Typeface;

import com.daltedex.dialer.base.baseutil.BaseUtil;

public final class TouchPalTypeface {
    public static final Typeface ICON2 = load("fonts/icon2.ttf");
    public static final Typeface ICON3 = load("fonts/icon3.ttf");

    private TouchPalTypeface() {
    }

    private static Typeface load(String path) {
        Context context = BaseUtil.getAppContext();
        return context == null ? Typeface.DEFAULT : TypefaceManager.load(context, path);
    }
}

package com.daltedex.module_idiomhero.utils;

import android.graphics.Typeface;

/**
 * The game's rounded Han font: the one the base library loads and shares.
 */
public class TypefaceManager {
    private static final TypefaceManager sInstance = new TypefaceManager();

    private TypefaceManager() {
    }

    public static TypefaceManager getInstance() {
        return sInstance;
    }

    /**
     * Delegates on each call, so every caller shares the base library's font.
     */
    public Typeface getHanTypeface() {
        return com.daltedex.dialer.base.ui.TypefaceManager.getInstance().getHanTypeface();
    }
}

package com.daltedex.module_idiomhero.utils;

import android.content.Context;
import android.graphics.Typeface;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.BaseUtil;

/**
 * Loads the game's rounded Han font once and shares it; when the font file is not packed the
 * default bold face is used.
 */
public class TypefaceManager {
    private static final String TAG = "TypefaceManager";
    /**
     * Font file in assets.
     */
    private static final String HAN_FONT_PATH = "fonts/han_rounded.ttf";

    private static final TypefaceManager sInstance = new TypefaceManager();

    private Typeface mHanTypeface;

    private TypefaceManager() {
    }

    public static TypefaceManager getInstance() {
        return sInstance;
    }

    public synchronized Typeface getHanTypeface() {
        if (mHanTypeface == null) {
            Context context = BaseUtil.getAppContext();
            if (context == null) {
                // Not set up yet: nothing is cached, the next call tries again.
                return Typeface.DEFAULT_BOLD;
            }
            mHanTypeface = load(context);
        }
        return mHanTypeface;
    }

    private static Typeface load(Context context) {
        try {
            return Typeface.createFromAsset(context.getAssets(), HAN_FONT_PATH);
        } catch (RuntimeException e) {
            TLog.w(TAG, "font %s not available: %s", HAN_FONT_PATH, e.getMessage());
            return Typeface.DEFAULT_BOLD;
        }
    }
}

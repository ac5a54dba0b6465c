// Stand-in for the maker's base library TypefaceManager: loads the rounded Han font from the app's assets once and shares it.
package com.daltedex.dialer.base.ui;

import android.content.Context;
import android.graphics.Typeface;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.BaseUtil;

public final class TypefaceManager {
    private static final String TAG = "TypefaceManager";
    /** The game's own TypefaceManager hands out the face loaded from this file. */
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
                return Typeface.DEFAULT;
            }
            mHanTypeface = load(context, HAN_FONT_PATH);
        }
        return mHanTypeface;
    }

    /** The font at path in assets, or the default face (logged) when it is not packed. */
    static Typeface load(Context context, String path) {
        try {
            return Typeface.createFromAsset(context.getAssets(), path);
        } catch (RuntimeException e) {
            TLog.w(TAG, "font %s not available: %s", path, e.getMessage());
            return Typeface.DEFAULT;
        }
    }
}

// Stand-in for the maker's permission library DimentionUtil: dimension resources and dp values to pixels.
package com.daltedex.permission.utils;

import android.content.Context;

import com.game.baseutil.DimenUtil;

public final class DimentionUtil {
    private DimentionUtil() {
    }

    public static int getDimen(int dimenResId) {
        return DimenUtil.getDimen(dimenResId);
    }

    /** With the app's display metrics, which are the context's. */
    public static int dp2px(Context context, int dp) {
        return DimenUtil.dp2px(dp);
    }
}

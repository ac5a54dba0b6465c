// Stand-in for the maker's game base library DimenUtil: dp and dimension resources to pixels with the app's display metrics.
package com.game.baseutil;

import com.daltedex.dialer.base.baseutil.BaseUtil;

public final class DimenUtil {
    private DimenUtil() {
    }

    /** Rounded to the nearest pixel, by the app's own DimentionUtil. */
    public static int dp2px(int dp) {
        return com.daltedex.module_idiomhero.crosswords.utils.DimentionUtil.dp2px((float) dp);
    }

    public static int toPx(int dp) {
        return dp2px(dp);
    }

    public static int getDimen(int dimenResId) {
        return BaseUtil.getAppContext().getResources().getDimensionPixelSize(dimenResId);
    }
}

// Stand-in for the maker's game base library DimenUtil: dp and dimension resources to pixels with the app's display metrics.
package com.game.baseutil;

import android.util.TypedValue;

import com.daltedex.dialer.base.baseutil.BaseUtil;

public final class DimenUtil {
    private DimenUtil() {
    }

    public static int dp2px(int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                BaseUtil.getAppContext().getResources().getDisplayMetrics()));
    }

    public static int toPx(int dp) {
        return dp2px(dp);
    }

    public static int getDimen(int dimenResId) {
        return BaseUtil.getAppContext().getResources().getDimensionPixelSize(dimenResId);
    }
}

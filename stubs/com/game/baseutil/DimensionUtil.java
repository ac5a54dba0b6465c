// Stand-in for the maker's game base library DimensionUtil: dp to pixels with the app's display metrics.
package com.game.baseutil;

public final class DimensionUtil {
    private DimensionUtil() {
    }

    public static int dp2px(int dp) {
        return DimenUtil.dp2px(dp);
    }

    public static int dpToPx(int dp) {
        return DimenUtil.dp2px(dp);
    }
}

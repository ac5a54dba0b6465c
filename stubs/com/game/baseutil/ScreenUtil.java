// Stand-in for the maker's game base library ScreenUtil: screen width and dp to pixels with the app's display metrics.
package com.game.baseutil;

import com.daltedex.permission.utils.ScreenSizeUtil;

public final class ScreenUtil {
    private ScreenUtil() {
    }

    public static int getScreenWidth() {
        return ScreenSizeUtil.getScreenSize().widthPixels;
    }

    public static int dp2px(int dp) {
        return DimenUtil.dp2px(dp);
    }
}

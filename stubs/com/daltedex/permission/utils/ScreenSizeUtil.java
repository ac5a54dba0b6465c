// Stand-in for the maker's permission library ScreenSizeUtil: the app's display metrics (screen size in pixels).
package com.daltedex.permission.utils;

import android.util.DisplayMetrics;

import com.daltedex.dialer.base.baseutil.BaseUtil;

public final class ScreenSizeUtil {
    private ScreenSizeUtil() {
    }

    public static DisplayMetrics getScreenSize() {
        return BaseUtil.getAppContext().getResources().getDisplayMetrics();
    }
}

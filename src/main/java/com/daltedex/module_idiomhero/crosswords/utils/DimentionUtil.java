/*
 * Converts between dp and px using the application context's display density.
 */
package com.daltedex.module_idiomhero.crosswords.utils;

import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.daltedex.dialer.base.baseutil.BaseUtil;

public class DimentionUtil {

    public static int dp2px(float dpValue) {
        final float scale = BaseUtil.getAppContext().getResources()
                .getDisplayMetrics().density;
        // Rounds to nearest: at density 2.75, 10dp gives 27.5 + 0.5 = 28px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int dp2px(int dip) {
        // This int overload truncates instead: 10dp at density 2.75 gives 27px, one less than the
        // float version.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dip, BaseUtil.getAppContext().getResources().getDisplayMetrics());
    }

    public static int px2dp(int px) {
        DisplayMetrics displayMetrics = BaseUtil.getAppContext().getResources().getDisplayMetrics();
        int dp = (int) (px / displayMetrics.density);
        return dp;
    }

}

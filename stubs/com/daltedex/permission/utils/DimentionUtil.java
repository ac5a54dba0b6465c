// Stand-in for the maker's permission library DimentionUtil: dimension resources and dp values to pixels.
package com.daltedex.permission.utils;

import android.content.Context;
import android.util.TypedValue;

import com.daltedex.dialer.base.baseutil.BaseUtil;

public final class DimentionUtil {
    private DimentionUtil() {
    }

    public static int getDimen(int dimenResId) {
        return BaseUtil.getAppContext().getResources().getDimensionPixelSize(dimenResId);
    }

    public static int dp2px(Context context, int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }
}

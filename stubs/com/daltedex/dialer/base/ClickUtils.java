// Stand-in for the maker's base library ClickUtils: drops a tap that follows the previous one too closely.
package com.daltedex.dialer.base;

public final class ClickUtils {

    private ClickUtils() {
    }

    /** AppUtils.isFastClick with 500 ms: true when the previous accepted tap was less than 500 ms ago. */
    public static boolean isFastClick() {
        return AppUtils.isFastClick(500L);
    }
}

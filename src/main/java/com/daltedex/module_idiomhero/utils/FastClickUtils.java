package com.daltedex.module_idiomhero.utils;

import com.daltedex.dialer.base.ClickUtils;

/**
 * The module's name for the base library's double-tap guard.
 */
public class FastClickUtils {

    private static final FastClickUtils sInstance = new FastClickUtils();

    public static FastClickUtils getInstance() {
        return sInstance;
    }

    /**
     * True when this tap follows the previous one too closely and should be ignored.
     */
    public boolean isFastDoubleClick() {
        return ClickUtils.isFastClick();
    }
}

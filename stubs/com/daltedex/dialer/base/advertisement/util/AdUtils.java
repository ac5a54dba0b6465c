// Stand-in for the maker's base library AdUtils: the server-driven ad switch, read through the host's controller values.
package com.daltedex.dialer.base.advertisement.util;

import com.daltedex.dialer.base.baseutil.BaseUtil;

public final class AdUtils {
    /** Controller key of the global ad switch. */
    private static final String KEY_AD_OPEN = "ad_open";

    private AdUtils() {
    }

    /** Ads are on unless the server's controller value for KEY_AD_OPEN is "0" or "false". */
    public static boolean isAdOpen() {
        String value = BaseUtil.getControllerResult(KEY_AD_OPEN);
        return !("0".equals(value) || "false".equalsIgnoreCase(value));
    }
}

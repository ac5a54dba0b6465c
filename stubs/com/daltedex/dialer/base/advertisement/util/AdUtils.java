// Stand-in for the maker's base library AdUtils: the server-driven ad switch, which the app keeps as AdGateUtil.
package com.daltedex.dialer.base.advertisement.util;

import com.daltedex.smartdialer.utils.AdGateUtil;

public final class AdUtils {
    private AdUtils() {
    }

    public static boolean isAdOpen() {
        return AdGateUtil.isAdOpen();
    }
}

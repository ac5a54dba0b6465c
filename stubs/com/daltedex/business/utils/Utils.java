// Stand-in for the maker's business SDK Utils: the MD5 helper the ad presenters use for their report ids.
package com.daltedex.business.utils;

import com.daltedex.dialer.base.advertisement.util.MD5Util;

public final class Utils {
    private Utils() {
    }

    public static String getStringMD5(String text) {
        return MD5Util.getMD5(text);
    }
}

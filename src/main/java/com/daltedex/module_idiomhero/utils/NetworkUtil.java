package com.daltedex.module_idiomhero.utils;

import android.content.Context;

/**
 * The module's name for the base library's network check.
 */
public class NetworkUtil {

    public static boolean isConnected(Context context) {
        return com.daltedex.dialer.base.baseutil.net.NetworkUtil.isNetworkAvailable();
    }
}

// Stand-in for the maker's base library NetworkUtil: asks the system whether a network is connected.
package com.daltedex.dialer.base.baseutil.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.daltedex.dialer.base.baseutil.BaseUtil;

public final class NetworkUtil {
    private NetworkUtil() {
    }

    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) BaseUtil.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}

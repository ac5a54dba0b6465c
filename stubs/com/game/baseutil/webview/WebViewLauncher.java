// Stand-in for the maker's game base library WebViewLauncher: opens a web address in a browser of the device.
package com.game.baseutil.webview;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.BaseUtil;

public final class WebViewLauncher {
    private static final String TAG = "WebViewLauncher";

    private WebViewLauncher() {
    }

    public static void openUrl(String url) {
        Context context = BaseUtil.getAppContext();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            TLog.w(TAG, "no app opens %s", url);
        }
    }
}

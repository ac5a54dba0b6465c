package com.daltedex.module_idiomhero.utils;

import android.app.Activity;
import android.content.Context;

/**
 * Status bar helpers for the module's full-screen pages, which draw under the status bar; the
 * work is done by the base library's StatusBarUtil.
 */
public class StatusBarUtil {

    /**
     * Height of the system status bar in px, from the framework dimen; 0 if it has none.
     */
    public static int getStatusBarHeight(Context context) {
        return com.daltedex.dialer.base.ui.StatusBarUtil.getStatusBarHeight(context);
    }

    /**
     * Lets the content draw under a translucent status bar.
     */
    public static void setTranslucentStatus(Activity activity) {
        com.daltedex.dialer.base.ui.StatusBarUtil.setTranslucentStatus(activity);
    }

    /**
     * Lets the content draw under a fully transparent status bar; darkText asks for dark status
     * bar icons (for light page tops).
     */
    public static void setTransparentStatusBar(Activity activity, boolean darkText) {
        com.daltedex.dialer.base.ui.StatusBarUtil.setTransparentStatusBar(activity, darkText);
    }
}

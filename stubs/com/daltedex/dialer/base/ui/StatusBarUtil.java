// Stand-in for the maker's base library StatusBarUtil: status bar colour, transparency and icon shade of an activity window.
package com.daltedex.dialer.base.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public final class StatusBarUtil {
    private StatusBarUtil() {
    }

    /** Solid colour; darkIcons gives dark status icons for a light colour. */
    public static void changeStatusBarV1(Activity activity, int color, boolean darkIcons) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        setDarkIcons(window, darkIcons, false);
    }

    /** Transparent bar over the content, with dark icons. */
    public static void changeStatusBarV2(Activity activity) {
        changeStatusBarV2(activity, true);
    }

    public static void changeStatusBarV2(Activity activity, boolean darkIcons) {
        setTransparentStatusBar(activity, darkIcons);
    }

    public static void changeStatusBarWhite(Activity activity) {
        changeStatusBarV1(activity, Color.WHITE, true);
    }

    /** The content is laid out under a transparent status bar. */
    public static void setTransparentStatusBar(Activity activity, boolean darkIcons) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        setDarkIcons(window, darkIcons, true);
    }

    public static void setTranslucentStatus(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    private static void setDarkIcons(Window window, boolean darkIcons, boolean layoutUnder) {
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        flags = darkIcons ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        if (layoutUnder) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        }
        decor.setSystemUiVisibility(flags);
    }
}

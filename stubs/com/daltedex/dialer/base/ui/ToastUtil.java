// Stand-in for the maker's base library ToastUtil: shows toasts on the main thread, from any thread.
package com.daltedex.dialer.base.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.daltedex.dialer.base.baseutil.BaseUtil;

public final class ToastUtil {
    private ToastUtil() {
    }

    public static void showMessage(Context context, String message) {
        show(context, message, Toast.LENGTH_SHORT, false);
    }

    public static void showMessage(Context context, int resId) {
        Context ctx = context != null ? context : BaseUtil.getAppContext();
        show(ctx, ctx.getString(resId), Toast.LENGTH_SHORT, false);
    }

    public static void showMessage(Context context, String message, int duration) {
        show(context, message, duration, false);
    }

    public static void showMessageInCenter(Context context, String message) {
        show(context, message, Toast.LENGTH_SHORT, true);
    }

    public static void showMessageInCenter(Context context, String message, int duration) {
        show(context, message, duration, true);
    }

    /** A null context (a detached fragment) falls back to the application context. */
    private static void show(Context context, final String message, final int duration, final boolean center) {
        final Context app = (context != null ? context : BaseUtil.getAppContext()).getApplicationContext();
        Runnable showIt = () -> {
            Toast toast = Toast.makeText(app, message, duration);
            if (center) {
                toast.setGravity(Gravity.CENTER, 0, 0);
            }
            toast.show();
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showIt.run();
        } else {
            new Handler(Looper.getMainLooper()).post(showIt);
        }
    }
}

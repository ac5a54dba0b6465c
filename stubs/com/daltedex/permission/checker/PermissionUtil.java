// Stand-in for the maker's permission library: checks the permissions the app holds and reports them on the main thread.
package com.daltedex.permission.checker;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

import com.daltedex.dialer.base.baseutil.BaseUtil;

import java.util.ArrayList;
import java.util.List;

public final class PermissionUtil {
    private static OnGrantedListener sGrantedListener;

    private PermissionUtil() {
    }

    public interface OnGrantedListener {
        void onGranted(String permission);
    }

    /** The app-wide listener that hears of every permission found granted. */
    public static void setPermissionGrantedListener(OnGrantedListener listener) {
        sGrantedListener = listener;
    }

    /** There is no activity to prompt from here: held permissions count as granted, the rest as denied. */
    public static void requestPermission(final String[] permissions, final PermissionListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            Context context = BaseUtil.getAppContext();
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
                    granted.add(permission);
                    listener.onPermissionGranted(permission);
                    if (sGrantedListener != null) {
                        sGrantedListener.onGranted(permission);
                    }
                } else {
                    denied.add(permission);
                    listener.onPermissionDenied(permission);
                }
            }
            listener.onRequestComplete(granted, denied);
        });
    }
}

/*
 * Binds every service declared in the app's own package. Each service is bound with
 * `BIND_AUTO_CREATE`, so binding it also creates it. Each successful bind is logged, and each
 * failed bind is logged with its exception.
 */
package com.daltedex.smartdialer;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.daltedex.base.tplog.TLog;

import java.util.List;

/**
 * Since Android O a background app may not start services freely; the app's own services are
 * bound (and so created) while the app starts in the foreground.
 */
public class AndroidOAdapter {
    private static final String TAG = "AndroidOAdapter";

    public static void bindAllService(Context context) {
        // Setting only the package turns the intent into a query for all services of this app.
        Intent query = new Intent().setPackage(context.getPackageName());
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(query, PackageManager.GET_META_DATA);
        if (services == null) {
            return;
        }
        for (ResolveInfo info : services) {
            // An explicit class name is used for each match, so each bind targets exactly one
            // service.
            Intent intent = new Intent().setClassName(context, info.serviceInfo.name);
            // The try sits inside the loop, so one service that refuses to bind does not stop the
            // rest from being bound.
            try {
                context.bindService(intent, new android.content.ServiceConnection() {
                    @Override
                    public void onServiceConnected(android.content.ComponentName name, android.os.IBinder service) {
                        TLog.i(TAG, "bound " + name);
                    }

                    @Override
                    public void onServiceDisconnected(android.content.ComponentName name) {
                    }
                }, Context.BIND_AUTO_CREATE);
            } catch (Exception e) {
                TLog.w(TAG, "bind " + info.serviceInfo.name + " failed: " + e);
            }
        }
    }
}

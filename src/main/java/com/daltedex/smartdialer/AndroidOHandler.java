/*
 * Keeps one app-wide receiver for package added and removed broadcasts. `init` registers it on the
 * application context, and `unregisterReceiver` drops it. Both methods are synchronized on the
 * shared instance.
 */
package com.daltedex.smartdialer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.daltedex.base.tplog.TLog;

/**
 * Since Android O implicit broadcasts reach only receivers registered at run time, so the app
 * registers its receiver for them here and unregisters it when it terminates.
 */
public class AndroidOHandler {
    private static final String TAG = "AndroidOHandler";
    private static final AndroidOHandler sInst = new AndroidOHandler();
    private Context mContext;
    private BroadcastReceiver mReceiver;

    public static AndroidOHandler getInst() {
        return sInst;
    }

    public synchronized void init(Context context) {
        // A second `init` is a no-op while the receiver is registered, so it cannot be registered
        // twice.
        if (mReceiver != null) {
            return;
        }
        // The application context keeps the registration independent of the caller's lifetime.
        mContext = context.getApplicationContext();
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                TLog.i(TAG, "received " + intent.getAction() + " " + intent.getDataString());
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a `package:` data URI. A filter without this scheme would match
        // none of them.
        filter.addDataScheme("package");
        mContext.registerReceiver(mReceiver, filter);
    }

    public synchronized void unregisterReceiver() {
        // Calling this before `init`, or twice, does nothing.
        if (mReceiver != null) {
            mContext.unregisterReceiver(mReceiver);
            // Clearing the field lets a later `init` register a new receiver.
            mReceiver = null;
        }
    }
}

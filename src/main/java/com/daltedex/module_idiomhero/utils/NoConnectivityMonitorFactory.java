/*
 * Supplies Glide with a connectivity monitor whose lifecycle callbacks do nothing and which never
 * calls the given listener, so network changes do not make Glide restart failed requests.
 */
package com.daltedex.module_idiomhero.utils;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.manager.ConnectivityMonitor;
import com.bumptech.glide.manager.ConnectivityMonitorFactory;

public class NoConnectivityMonitorFactory implements ConnectivityMonitorFactory {
    @NonNull
    @Override
    public ConnectivityMonitor build(@NonNull Context context, @NonNull ConnectivityMonitor.ConnectivityListener listener) {
        return new ConnectivityMonitor() {
            @Override
            public void onStart() {

            }

            @Override
            public void onStop() {

            }

            @Override
            public void onDestroy() {

            }
        };
    }
}

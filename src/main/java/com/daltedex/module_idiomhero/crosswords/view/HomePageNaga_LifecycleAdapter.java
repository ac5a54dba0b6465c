/*
 * Routes lifecycle events to HomePageNaga's annotated callbacks: ON_RESUME, ON_PAUSE and
 * ON_DESTROY each call the matching method, and every other event is ignored. When a
 * MethodCallsLogger is passed, a call is made only if approveCall accepts the method name with the
 * constant 2; with no logger every matching call goes ahead.
 */
package com.daltedex.module_idiomhero.crosswords.view;

import android.arch.lifecycle.GeneratedAdapter;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MethodCallsLogger;

public class HomePageNaga_LifecycleAdapter implements GeneratedAdapter {
    final HomePageNaga mReceiver;

    HomePageNaga_LifecycleAdapter(HomePageNaga receiver) {
        this.mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // No any-event callbacks exist, so this pass does nothing.
        if (onAny) {
        } else {
            if (event == Lifecycle.Event.ON_RESUME) {
                if (!hasLogger || logger.approveCall("onResume", 2)) {
                    this.mReceiver.onResume(owner);
                }
            } else {
                if (event == Lifecycle.Event.ON_PAUSE) {
                    if (!hasLogger || logger.approveCall("onPause", 2)) {
                        this.mReceiver.onPause(owner);
                    }
                } else {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        if (!hasLogger || logger.approveCall("onDestroy", 2)) {
                            this.mReceiver.onDestroy(owner);
                        }
                    }
                }
            }
        }
    }
}

package com.daltedex.module_idiomhero.common;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that passes on at most one click per {@link #MIN_CLICK_INTERVAL_MS}; taps that
 * follow the last accepted one more closely are dropped.
 */
public abstract class CustomClickListener implements View.OnClickListener {

    private static final long MIN_CLICK_INTERVAL_MS = 1000L;

    private long mLastClickTime = Long.MIN_VALUE / 2;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - mLastClickTime < MIN_CLICK_INTERVAL_MS) {
            return;
        }
        mLastClickTime = now;
        onSingleClick(v);
    }

    protected abstract void onSingleClick(View v);
}

package com.daltedex.module_idiomhero.common;

import android.view.View;

import com.daltedex.dialer.base.ClickUtils;

/**
 * A click listener that drops a tap the base library's double-tap guard rejects.
 */
public abstract class CustomClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View v) {
        if (!ClickUtils.isFastClick()) {
            onSingleClick(v);
        }
    }

    protected abstract void onSingleClick(View v);
}

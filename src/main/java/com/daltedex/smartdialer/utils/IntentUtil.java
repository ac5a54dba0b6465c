/*
 * Tells whether any installed activity can handle an intent, asking ModelManager's package
 * manager.
 */
package com.daltedex.smartdialer.utils;

import android.content.Intent;

import com.daltedex.smartdialer.model.ModelManager;

public class IntentUtil {

    public static boolean hasActivityResolver(Intent intent) {
        return intent.resolveActivity(ModelManager.getContext().getPackageManager()) != null;
    }
}

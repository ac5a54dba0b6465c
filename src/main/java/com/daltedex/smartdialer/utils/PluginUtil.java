package com.daltedex.smartdialer.utils;

import com.daltedex.base.tplog.TLog;

/**
 * Prepares the app's plugins at start and on each new token. This build bundles no plugin, so
 * there is nothing to load.
 */
public class PluginUtil {

    public static void prepare() {
        TLog.d("PluginUtil", "no plugin to prepare");
    }
}

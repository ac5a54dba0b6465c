package com.eldedor.android.mediation.impl.zg.monitor

import android.util.Log

/** The zg module's log, written in debug builds of the module only. */
object ZGLogger {
    fun i(tag: String, msg: String) {
        // The caller builds the message even when nothing is written.
        if (ZGSDK.isDebug()) {
            Log.i(tag, msg)
        }
    }
}

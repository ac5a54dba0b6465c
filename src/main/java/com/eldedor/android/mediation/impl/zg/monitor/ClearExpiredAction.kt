/*
 * Runs a raw statement against the SDK's writable database for rows older than a cutoff age, logs
 * the cursor count in debug builds, and logs and prints any failure instead of throwing it.
 */
package com.eldedor.android.mediation.impl.zg.monitor

import android.util.Log
import com.game.matrix_idiomjianghu.StringDecoder.decode
import java.util.concurrent.TimeUnit

internal object ClearExpiredAction : () -> Unit {
    override fun invoke() {
        kotlin.runCatching {
            // The cutoff is the current time minus maxCacheDays in milliseconds; with maxCacheDays
            // of 7 it is 604,800,000 ms before now.
            ZGSDK.dpHelper.writableDatabase.rawQuery((decode("")
                    + (System.currentTimeMillis() - TimeUnit.DAYS.toMillis(ZGSDK.maxCacheDays)) + decode("")).trimMargin(), null)
                    ?.apply {
                        if (ZGSDK.isDebug()) {
                            Log.i(decode(""), decode("") + count)
                        }

                        // The statement only runs once the cursor is stepped
                        moveToFirst()
                        close()
                    }

        }.getOrElse { e ->
            if (ZGSDK.isDebug()) {
                Log.e(decode(""), decode("") + e.message)
            }
            e.printStackTrace()
        }
    }
}

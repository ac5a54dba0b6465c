/*
 * Passes records downloaded within the last 24 hours; a downloadTime of 0 or less fails. For
 * example, a download 23 hours ago passes and one 25 hours ago fails.
 */
package com.eldedor.android.mediation.impl.zgplatform

import com.eldedor.android.mediation.impl.zg.monitor.ZGRecord
import java.util.concurrent.TimeUnit

internal object RecentDownloadFilter : (ZGRecord) -> Boolean {

    fun isRecentlyDownloaded(record: ZGRecord): Boolean {
        return record.downloadTime > 0
            && System.currentTimeMillis() - record.downloadTime < TimeUnit.DAYS.toMillis(1)
    }

    override fun invoke(record: ZGRecord): Boolean {
        return isRecentlyDownloaded(record)
    }

}

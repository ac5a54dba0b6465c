/*
 * Passes records installed less than five days ago, and an installTime of 0 or less fails. For
 * example, an install 4 days old passes and one 6 days old fails.
 */
package com.eldedor.android.mediation.impl.zgplatform

import com.eldedor.android.mediation.impl.zg.monitor.ZGRecord
import java.util.concurrent.TimeUnit

internal object RecentInstallFilter : (ZGRecord) -> Boolean {

    fun isRecentlyInstalled(record: ZGRecord): Boolean {
        return record.installTime > 0 && System.currentTimeMillis() - record.installTime < TimeUnit.DAYS.toMillis(5)
    }

    override fun invoke(record: ZGRecord): Boolean {
        return isRecentlyInstalled(record)
    }

}

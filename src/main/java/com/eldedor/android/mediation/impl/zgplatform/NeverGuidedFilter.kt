/*
 * Passes records whose lastInstallGuideTime is 0, meaning no install guide time was recorded;
 * GuidedFilter takes every other record.
 */
package com.eldedor.android.mediation.impl.zgplatform

import com.eldedor.android.mediation.impl.zg.monitor.ZGRecord

internal object NeverGuidedFilter : (ZGRecord) -> Boolean {
    fun isNeverGuided(record: ZGRecord): Boolean {
        return record.lastInstallGuideTime == 0L
    }

    override fun invoke(record: ZGRecord): Boolean {
        return isNeverGuided(record)
    }

}

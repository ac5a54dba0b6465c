/*
 * Passes records with a nonzero lastInstallGuideTime, so it takes exactly the records that
 * NeverGuidedFilter rejects.
 */
package com.eldedor.android.mediation.impl.zgplatform

import com.eldedor.android.mediation.impl.zg.monitor.ZGRecord

internal object GuidedFilter : (ZGRecord) -> Boolean {
    fun isGuided(record: ZGRecord): Boolean {
        return record.lastInstallGuideTime != 0L
    }

    override fun invoke(record: ZGRecord): Boolean {
        return isGuided(record)
    }

}

/*
 * Passes records whose installTime does not fall on the current local day by DateUtils.isToday; an
 * installTime of 0 is never today, so such a record passes.
 */
package com.eldedor.android.mediation.impl.zgplatform

import android.text.format.DateUtils
import com.eldedor.android.mediation.impl.zg.monitor.ZGRecord

internal object NotInstalledTodayFilter : (ZGRecord) -> Boolean {

    fun isNotInstalledToday(record: ZGRecord): Boolean {
        return !DateUtils.isToday(record.installTime)
    }

    override fun invoke(record: ZGRecord): Boolean {
        return isNotInstalledToday(record)
    }

}

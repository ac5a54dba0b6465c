/*
 * Passes records whose package is installed but whose lastOpenTime is not today. The install check
 * runs first, so a missing package fails without its open time being read, and a lastOpenTime of 0
 * counts as not opened today.
 */
package com.eldedor.android.mediation.impl.zgplatform

import android.content.Context
import android.text.format.DateUtils
import com.eldedor.android.mediation.impl.zg.monitor.ZGRecord
import com.eldedor.android.mediation.impl.zg.monitor.ZGUtils

internal class NotOpenedTodayFilter(private val owner: Context) : (ZGRecord) -> Boolean {

    fun isInstalledNotOpenedToday(record: ZGRecord): Boolean {
        return ZGUtils.isPackageInstalled(owner, record.packageName) && !DateUtils.isToday(record.lastOpenTime)
    }

    override fun invoke(record: ZGRecord): Boolean {
        return isInstalledNotOpenedToday(record)
    }

}

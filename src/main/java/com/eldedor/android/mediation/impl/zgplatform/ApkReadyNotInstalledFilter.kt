/*
 * Selects records whose APK file ZGUtils reports as available while the package is not installed
 * on the owner Context's device. As a (ZGRecord) -> Boolean it can be passed straight to
 * Sequence.filter.
 */
package com.eldedor.android.mediation.impl.zgplatform

import android.content.Context
import com.eldedor.android.mediation.impl.zg.monitor.ZGRecord
import com.eldedor.android.mediation.impl.zg.monitor.ZGUtils

internal class ApkReadyNotInstalledFilter(private val owner: Context) : (ZGRecord) -> Boolean {

    fun isApkReadyNotInstalled(record: ZGRecord): Boolean {
        return ZGUtils.checkApkFileAvailable(record) && !ZGUtils.isPackageInstalled(owner, record.packageName)
    }

    override fun invoke(record: ZGRecord): Boolean {
        return isApkReadyNotInstalled(record)
    }

}

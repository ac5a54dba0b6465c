/*
 * Loads embedded material from records kept by ZGSDK, whose query answers through a callback.
 * Records are first limited to the ad config ids named in the placement. They are then ranked in
 * two groups: recently installed apps not opened today, then recently downloaded APKs that are not
 * installed. Up to maxCount of them become ZGEmbeddedMaterial objects, an empty result reports
 * failure instead, and no timeout is used.
 */
package com.eldedor.android.mediation.impl.zgplatform

import android.content.Context
import com.game.matrix_idiomjianghu.StringDecoder
import com.eldedor.android.mediation.impl.IMaterialLoaderType
import com.eldedor.android.mediation.impl.LoadImpl
import com.eldedor.android.mediation.impl.zg.monitor.ZGRecord
import com.eldedor.android.mediation.impl.zg.monitor.ZGSDK
import kotlin.math.min

class ZGLoadImpl(id: Int, placement: String, loaderType: IMaterialLoaderType) : LoadImpl(id, placement, loaderType) {

    override fun requestMediation(context: Context, maxCount: Int) {
        val result = mutableListOf<ZGRecord>()
        ZGSDK.queryAllAvailableRecord { records ->
            val allAvailableRecords = mPlacement.split(StringDecoder.decode("Fw=="))
            val acceptAll = allAvailableRecords.contains(StringDecoder.decode("eA=="))

            // Each chained sort below is stable, so the last comparator applied is the primary key
            // and the earlier ones only break ties.
            val filtered = records.filter {
                acceptAll || allAvailableRecords.contains(it.adConfigId.toString())
            }

            // 已安装且今天未打开的应用
            result.addAll(filtered.asSequence()
                    .filter(RecentInstallFilter)
                    .filter(NotOpenedTodayFilter(context))
                    .sortedWith(InstallTimeComparator())
                    .sortedWith(SubGroupIndexComparator())
                    .sortedWith(GroupIndexComparator())
                    .sortedWith(OpenedStateComparator())
                    .toList())

            // 已下载但未安装的应用，未引导过的排在前面
            val oldRecords = filtered.asSequence()
                    .filter(RecentDownloadFilter)
                    .filter(NotInstalledTodayFilter)
                    .filter(ApkReadyNotInstalledFilter(context))
                    .sortedWith(DownloadTimeComparator())
                    .sortedWith(SubGroupIndexOrderComparator())
                    .sortedWith(GroupIndexOrderComparator())

            // oldRecords is a lazy sequence, so each of these passes reruns its whole pipeline. A
            // record has either a zero or a nonzero guide time, so it lands in exactly one pass,
            // and never-guided records come first.
            result.addAll(oldRecords.filter(NeverGuidedFilter))
            result.addAll(oldRecords.filter(GuidedFilter))

            if (result.isEmpty()) {
                onLoadFailed(StringDecoder.decode("JgpMDRlBPgMTDggtRQ0I"))
            } else {
                // For example, maxCount 3 with 5 records keeps indices 0 to 2, and a maxCount
                // above the list size keeps the whole list.
                onLoadSucceed(result.slice(0 until min(maxCount, result.size))
                        .map { record -> ZGEmbeddedMaterial(context.applicationContext, record) })
            }
        }
    }

    override fun getMaxTimeOutTime(): Long = 0
    override fun getSSPId(): Int = 133
    override fun onTimeOut() { }
    override fun supportTimeOut(): Boolean = false
}

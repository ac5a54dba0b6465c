/*
 * Checks whether the package named by key is installed. If it is, it reports an install
 * conversion, picking one of two reporting calls from the last stored record for that package,
 * then runs a raw statement carrying the current time and the key. If it is not installed, it runs
 * a different statement with only the key. A null or blank key does nothing, and any exception is
 * logged in debug builds and printed.
 */
package com.eldedor.android.mediation.impl.zg.monitor

import android.util.Log
import com.game.matrix_idiomjianghu.StringDecoder.decode

internal class PackageInstalledAction(private val key: String?) : () -> Unit {

    override fun invoke() {
        kotlin.runCatching {

            if (key.isNullOrBlank()) {
                return@runCatching
            }

            val packageInstalled = ZGUtils.isPackageInstalled(ZGSDK.mContext, key)

            if (packageInstalled) {
                val recordKind = ZGSDK.findLastRecordByPackageName(key)

                // With no stored record, the report carries an sspId of 0 and an empty placement
                // and request id.
                val placement = recordKind?.placement ?: ""
                val sspId = if (recordKind == null) 0 else recordKind.sspId
                val reqId = recordKind?.reqId ?: ""

                // The guide-install call is chosen when no record exists or when the record has a
                // nonzero lastInstallGuideTime. Only a record whose time is zero gets the plain
                // install call.
                if (recordKind == null || recordKind.lastInstallGuideTime != 0L) {
                    AppConversionCollection.getInstance().onAdZGGuideInstalled(sspId, key, placement, reqId)
                } else {
                    AppConversionCollection.getInstance().onAdInstalled(sspId, key, placement, reqId)
                }
            }

            if (packageInstalled) {
                ZGRecorder.dpHelper.writableDatabase.rawQuery((decode("") + System.currentTimeMillis() + decode("") + key + decode("")).trimMargin(), null)
                        ?.apply {
                            this.moveToFirst()
                            this.close()
                        }

            } else {
                ZGRecorder.dpHelper.writableDatabase.rawQuery((decode("") + key + decode("")).trimMargin(), null)
                        ?.apply {
                            // The statement only runs once the cursor is stepped
                            this.moveToFirst()
                            this.close()
                        }

            }

        }.getOrElse { e ->
            if (ZGSDK.isDebug()) {
                Log.e(decode(""), decode("") + e.message)
            }
            e.printStackTrace()
        }
    }
}

/*
 * Saves an ad record for a package. It first pulls a secondary value, a request id and a placement
 * id from an extractor chosen by sspId and the ad context object. It then reads the rows that
 * match the ad type, index, sspId, package name and extracted value. If any rows exist, it walks
 * them, runs an extra write for each row whose stored ids differ from the current ones, and
 * inserts nothing. A fresh ZGRecord is inserted only when no rows matched, the read returned null,
 * or the read failed before a match was found.
 */
package com.eldedor.android.mediation.impl.zg.monitor

import android.util.Log
import com.game.matrix_idiomjianghu.StringDecoder.decode

internal class SaveRecordAction(private val sspId: Int,
                                private val appCtx: Any,
                                private val packageName: String,
                                private val defReqId: String?,
                                private val adType: Int,
                                private val adIndex: Int,
                                private val bidPrice: Int,
                                private val bidPriceType: Int,
                                private val appName: String,
                                private val desc: String?) : () -> Unit {

    override fun invoke() {
        val pkgName = ExtractorFactory.INSTANCE.createExtractor(sspId, appCtx).extractSecondary(appCtx)
        // A null or blank extracted value stops the whole save, and only a debug warning is
        // logged.
        if (pkgName.isNullOrBlank()) {
            if (ZGSDK.isDebug()) {
                Log.w(decode(""), decode("") + packageName + decode(""))
            }
        } else {
            val reqId = ExtractorFactory.INSTANCE.createExtractor(sspId, appCtx).extractTertiary(appCtx)
            // The placement id falls back to defReqId when the extractor returns null.
            val placeId = ExtractorFactory.INSTANCE.createExtractor(sspId, appCtx).extractPrimary(appCtx) ?: defReqId

            // Stays true unless matching rows were found and walked; those rows are updated instead of inserting a new one
            var needsRecordSaving = true
            kotlin.runCatching {

                val queryHandle = ZGRecorder.dpHelper.readableDatabase.rawQuery((decode("") + adType + decode("") + adIndex + decode("") + sspId + decode("") + packageName + decode("") + pkgName + decode("")).trimMargin(), null)

                if (queryHandle == null) {
                    return@runCatching null
                }

                if (queryHandle.count > 0) {
                    queryHandle.moveToFirst()
                    // Once any row matches, the insert is skipped, even if every row already holds
                    // the same ids and no write runs.
                    needsRecordSaving = false
                    var seekOk = true
                    while (seekOk) {
                        val p5Color = queryHandle.getString(queryHandle.getColumnIndex(decode("")))
                        val reqIdValue = queryHandle.getString(queryHandle.getColumnIndex(decode("")))
                        // Rows are compared only when both current ids are non-blank; otherwise
                        // the loop just moves on to the next row.
                        if (!reqId.isNullOrBlank() && !placeId.isNullOrBlank()) {
                            val reqIdEqual = p5Color == reqId
                            val placeIdEqual = reqIdValue == placeId

                            // The first column read is compared with reqId and the second with
                            // placeId. A mismatch on either one triggers the write, so a row where
                            // both match is left untouched.
                            if (!reqIdEqual || !placeIdEqual) {
                                val insertWriteHandle = ZGRecorder.dpHelper.writableDatabase.rawQuery((decode("") + placeId + decode("") + reqId + decode("") + bidPrice + decode("") + bidPriceType + decode("") + adType + decode("") + adIndex + decode("") + sspId + decode("") + packageName + decode("") + pkgName + decode("") + System.currentTimeMillis() + decode("")).trimMargin(), null)

                                insertWriteHandle?.moveToFirst()
                                insertWriteHandle?.close()

                            }
                        }
                        seekOk = queryHandle.moveToNext()
                    }
                }

                queryHandle.close()
                queryHandle

            }.onFailure { e ->
                e.printStackTrace()
            }

            if (needsRecordSaving) {
                kotlin.runCatching {

                    // The new record starts with its three boolean fields set to false and its
                    // four numeric fields set to zero, and a null reqId, placeId or desc becomes
                    // an empty string.
                    ZGRecorder.dpHelper.writableDatabase.insert(decode(""), null,
                            ZGRecord(adType, adIndex, sspId, packageName, bidPrice, bidPriceType, false, false, false, 0, 0, 0, 0, appName, reqId
                                    ?: "", placeId ?: "", pkgName, desc
                                    ?: "").toContentValues())

                }.getOrElse { e ->
                    if (ZGSDK.isDebug()) {
                        Log.e(decode(""), decode("") + e.message)
                    }
                    e.printStackTrace()
                }
            }
        }
    }
}

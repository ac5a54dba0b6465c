package com.eldedor.android.mediation.impl.zg.monitor

import android.content.ContentValues
import com.game.matrix_idiomjianghu.StringDecoder

class ZGRecord(
    var tu: Int,
    var adConfigId: Int,
    var sspId: Int,
    var placement: String,
    var groupIndex: Int,
    var subGroupIndex: Int,
    var isDownloaded: Boolean,
    var isInstalled: Boolean,
    var isOpened: Boolean,
    var downloadTime: Long,
    var installTime: Long,
    var lastInstallGuideTime: Long,
    var lastOpenTime: Long,
    var apkPath: String,
    var iconUrl: String,
    var appName: String,
    var packageName: String,
    var reqId: String,
    var recordTime: Long = System.currentTimeMillis()
) {

    companion object {
        @JvmField
        val TU = StringDecoder.decode("")
        @JvmField
        val AD_CONFIG_ID = StringDecoder.decode("")
        @JvmField
        val SSP_ID = StringDecoder.decode("")
        @JvmField
        val PLACEMENT = StringDecoder.decode("")

        @JvmField
        val GROUP_INDEX = StringDecoder.decode("")
        @JvmField
        val SUB_GROUP_INDEX = StringDecoder.decode("")

        @JvmField
        val IS_DOWNLOADED = StringDecoder.decode("")
        @JvmField
        val IS_INSTALLED = StringDecoder.decode("")
        @JvmField
        val IS_OPENED = StringDecoder.decode("")

        @JvmField
        val RECORD_TIME = StringDecoder.decode("")
        @JvmField
        val DOWNLOAD_TIME = StringDecoder.decode("")
        @JvmField
        val INSTALL_TIME = StringDecoder.decode("")
        @JvmField
        val LAST_OPEN_TIME = StringDecoder.decode("")
        @JvmField
        val LAST_INSTALL_GUIDE_TIME = StringDecoder.decode("")

        @JvmField
        val APK_PATH = StringDecoder.decode("")
        @JvmField
        val APP_NAME = StringDecoder.decode("")
        @JvmField
        val ICON_URL = StringDecoder.decode("")
        @JvmField
        val PACKAGE_NAME = StringDecoder.decode("")

        @JvmField
        val REQ_ID = StringDecoder.decode("")
    }

    fun toContentValues(): ContentValues = ContentValues().apply {
        put(TU, tu)
        put(AD_CONFIG_ID, adConfigId)
        put(SSP_ID, sspId)
        put(PLACEMENT, placement)

        put(GROUP_INDEX, groupIndex)
        put(SUB_GROUP_INDEX, subGroupIndex)

        put(IS_DOWNLOADED, isDownloaded)
        put(IS_INSTALLED, isInstalled)
        put(IS_OPENED, isOpened)

        put(RECORD_TIME, recordTime)
        put(DOWNLOAD_TIME, downloadTime)
        put(INSTALL_TIME, installTime)
        put(LAST_INSTALL_GUIDE_TIME, lastInstallGuideTime)
        put(LAST_OPEN_TIME, lastOpenTime)

        put(APK_PATH, apkPath)
        put(APP_NAME, appName)
        put(ICON_URL, iconUrl)
        put(PACKAGE_NAME, packageName)

        put(REQ_ID, reqId)
    }

    override fun toString(): String {
        return StringDecoder.decode("") + tu + StringDecoder.decode("") + adConfigId + StringDecoder.decode("") + sspId +
                StringDecoder.decode("") + placement + StringDecoder.decode("") + groupIndex +
                StringDecoder.decode("") + subGroupIndex + StringDecoder.decode("") + isDownloaded +
                StringDecoder.decode("") + isInstalled + StringDecoder.decode("") + isOpened +
                StringDecoder.decode("") + downloadTime + StringDecoder.decode("") + installTime +
                StringDecoder.decode("") + lastInstallGuideTime +
                StringDecoder.decode("") + lastOpenTime + StringDecoder.decode("") + apkPath +
                StringDecoder.decode("") + iconUrl + StringDecoder.decode("") + appName +
                StringDecoder.decode("") + packageName + StringDecoder.decode("") + reqId +
                StringDecoder.decode("") + recordTime + ")"
    }
}

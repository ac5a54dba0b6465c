/*
 * Presents one ZGRecord as embedded ad material, taking its title, icon and description from the
 * record. It reports the material as shown through onSSPShown, both when the view is wrapped and
 * on a call-to-action impression. A click either launches the installed app or starts installing
 * its downloaded APK, and each outcome is reported to ZGSDK.
 */
package com.eldedor.android.mediation.impl.zgplatform

import android.content.Context
import android.view.View
import com.game.matrix_idiomjianghu.StringDecoder
import com.eldedor.android.mediation.impl.EmbeddedMaterialImpl
import com.eldedor.android.mediation.impl.zg.monitor.AppConversionCollection
import com.eldedor.android.mediation.impl.zg.monitor.ZGRecord
import com.eldedor.android.mediation.impl.zg.monitor.ZGSDK
import com.eldedor.android.mediation.impl.zg.monitor.ZGUtils

class ZGEmbeddedMaterial(private val context: Context, private val record: ZGRecord) : EmbeddedMaterialImpl() {
    override fun registerView(owner: Context?, view: View?): Boolean = true

    override fun getTitle(): String = record.appName

    override fun getImageOrientation(): Int {
        return 1
    }

    /**
     * The view is returned unchanged, so wrapping here only reports the material as shown.
     */
    override fun wrapMaterialView(materialView: View, downloadStartView: View?, videoView: View?, fullScreenContainer: View?, flashContainer: View?, downloadProgressView: View?): View {
        onSSPShown()
        return materialView
    }

    /**
     * The click is reported before any outcome is known. An installed app whose launch fails
     * returns false without trying the APK, and a package that is not installed only gets an
     * install prompt when its APK file is available.
     */
    override fun callToAction(v: View?): Boolean {
        AppConversionCollection.getInstance().onAdClicked(record.sspId, StringDecoder.decode("MgI="), 0, placement, "", record.reqId)
        if (ZGUtils.isPackageInstalled(context, record.packageName)) {
            if (ZGUtils.launchAppByPackageName(context, record.packageName)) {
                ZGSDK.onActivateApp(record.packageName)
                return true
            }
        } else if (ZGUtils.checkApkFileAvailable(record)) {
            ZGUtils.startInstallApk(context, record.apkPath)
            ZGSDK.onGuideInstallApk(record.packageName)
            return true
        }
        return false
    }

    override fun unRegisterView() { }

    override fun getIconUrl(): String = record.iconUrl

    override fun getMediaType(): Int = if (record.isInstalled) 1 else 0

    override fun getDescription(): String = record.packageName

    override fun onImpressionForCallToAction(ctaView: View?) {
        onSSPShown()
    }

    override fun getBannerUrl(): String {
        return ""
    }

    override fun getMaterialType(): Int {
        return 107
    }

    override fun getActionTitle(): String = record.appName

    override fun destroy() { }
}

/*
 * Declares the platform to the mediation layer. It offers only the embedded loader type from
 * ZGLoaderHolder and returns null for every other ad type and for the helper objects. Its name and
 * version come from decoded strings.
 */
package com.eldedor.android.mediation.impl.zgplatform

import android.content.Context
import com.game.matrix_idiomjianghu.StringDecoder
import com.eldedor.android.mediation.api.IInstallToastHelper
import com.eldedor.android.mediation.impl.IMaterialLoaderType
import com.eldedor.android.mediation.impl.IPlatform
import com.eldedor.android.mediation.impl.IPlatformUniform
import com.eldedor.android.mediation.impl.zg.monitor.ZGSDK
import com.eldedor.android.mediation.tracking.IAdmUtils
import org.json.JSONObject

class ZGPlatform : IPlatform {
    override fun getVersion(): String = StringDecoder.decode("eEtcQl4=")

    override fun getName(): String = StringDecoder.decode("Mg0ZBQhVNgEV")

    override fun getEmbeddedType(): List<IMaterialLoaderType> = listOf(ZGLoaderHolder.getLoaderType(this))

    override fun getStripType(): List<IMaterialLoaderType>? = null

    override fun getSplashType(): List<IMaterialLoaderType>? = null

    override fun getIncentiveType(): List<IMaterialLoaderType>? = null

    override fun getPopupType(): List<IMaterialLoaderType>? = null

    override fun getDrawType(): List<IMaterialLoaderType>? = null

    override fun getNotificationType(): List<IMaterialLoaderType>? = null

    override fun getAdmUtils(): IAdmUtils? = null

    override fun getInstallToastHelper(): IInstallToastHelper? = null

    /**
     * Both setup entry points only call ZGSDK.initialize and report success, so the config and
     * uniform arguments have no effect on the result.
     */
    override fun checkInitConfig(context: Context, config: JSONObject?): Boolean {
        ZGSDK.initialize(context)
        return true
    }

    override fun initialize(context: Context, uniform: IPlatformUniform?): Boolean {
        ZGSDK.initialize(context)
        return true
    }
}

/*
 * Adapts the UpgradeManager interface to the Beta upgrade API. checkUpdate passes both flags
 * straight to Beta.checkUpgrade, an UpgradeConfig is only stored and handed back, and destroy,
 * doTest and init do nothing. registerInstance builds the shared instance and gives it to
 * bbase.Ext.
 */
package com.daltedex.business.func.upgrade

import com.daltedex.business.bbase
import com.tencent.bugly.beta.Beta

class UpgradeManagerImpl : UpgradeManager {

    private var mUpgradeConfig: UpgradeConfig? = null

    override fun checkUpdate(isManual: Boolean, isSilence: Boolean) {
        Beta.checkUpgrade(isManual, isSilence)
    }

    override fun destroy() {
    }

    override fun doTest() {
    }

    override fun init() {
    }

    override fun setUpgradeConfig(upgradeConfig: UpgradeConfig) {
        mUpgradeConfig = upgradeConfig
    }

    override fun getUpgradeConfig(): UpgradeConfig? {
        return mUpgradeConfig
    }

    companion object {
        private var sInstance: UpgradeManagerImpl? = null
        /**
         * Double-checked creation builds a single instance, and every call, including later ones,
         * hands that same instance to bbase.Ext.setUpgradeManager again.
         */
        fun registerInstance() {
            var instance = sInstance
            if (instance == null) {
                synchronized(this) {
                    instance = sInstance
                    if (instance == null) {
                        instance = UpgradeManagerImpl()
                        sInstance = instance
                    }
                }
            }
            bbase.Ext.setUpgradeManager(instance!!)
        }
    }
}

package com.eldedor.android.mediation.impl.zg.monitor

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.game.matrix_idiomjianghu.StringDecoder
import java.util.HashMap
import java.util.concurrent.CopyOnWriteArrayList

object PackageMonitor {

    private fun notifyInstall(packageName: String) {
        installMonitors[packageName]?.let {
            it.forEach {
                runCatching {
                    it.invoke()
                }
            }
            it.clear()
        }
    }

    private fun notifyUninstall(packageName: String) {
        uninstallMonitors[packageName]?.let {
            it.forEach {
                runCatching {
                    it.invoke()
                }
            }
            it.clear()
        }
    }

    private val installMonitors: HashMap<String, CopyOnWriteArrayList<() -> Unit>> by lazy {
        HashMap<String, CopyOnWriteArrayList<() -> Unit>>()
    }

    @Synchronized
    fun addInstallListener(packageName: String, listener: () -> Unit) {
        ZGLogger.i(StringDecoder.decode(""), StringDecoder.decode("") + packageName)
        if (installMonitors[packageName] == null) {
            installMonitors[packageName] = CopyOnWriteArrayList<() -> Unit>()
        }
        installMonitors[packageName]?.add(listener)
    }

    @Synchronized
    fun addUninstallListener(packageName: String, listener: () -> Unit) {
        if (uninstallMonitors[packageName] == null) {
            uninstallMonitors[packageName] = CopyOnWriteArrayList<() -> Unit>()
        }
        uninstallMonitors[packageName]?.add(listener)
    }

    fun removeInstallListener(packageName: String, listener: () -> Unit) {
        installMonitors[packageName]?.remove(listener)
    }

    fun removeUninstallListener(packageName: String, listener: () -> Unit) {
        uninstallMonitors[packageName]?.remove(listener)
    }

    private val uninstallMonitors: HashMap<String, CopyOnWriteArrayList<() -> Unit>> by lazy {
        HashMap<String, CopyOnWriteArrayList<() -> Unit>>()
    }

    fun startWork(context: Context) {
        PackageChangeReceiver().let {
            val filter = IntentFilter()
            filter.addAction(StringDecoder.decode(""))
            filter.addAction(StringDecoder.decode(""))
            filter.addAction(StringDecoder.decode(""))
            filter.addDataScheme(StringDecoder.decode(""))
            context.registerReceiver(it, filter)
        }

    }

    class PackageChangeReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val packageName = intent?.data?.schemeSpecificPart
            if (packageName.isNullOrBlank()) return
            ZGLogger.i(StringDecoder.decode(""), StringDecoder.decode("") + intent)
            when (intent?.action) {
                StringDecoder.decode("") -> {
                    ZGRecorder.updateAppApkInstallState(packageName)
                    PackageMonitor.notifyUninstall(packageName)
                }
                StringDecoder.decode(""), StringDecoder.decode("") -> {
                    ZGRecorder.updateAppApkInstallState(packageName)
                    PackageMonitor.notifyInstall(packageName)
                }
                else -> {
                }
            }
        }

    }

}

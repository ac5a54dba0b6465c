package com.eldedor.android.mediation.impl.zg.monitor

import android.database.sqlite.SQLiteOpenHelper

/** Writes what the package changes mean for the records. */
object ZGRecorder {
    val dpHelper: SQLiteOpenHelper
        get() = ZGSDK.dpHelper

    /** packageName was installed, replaced or removed: reports an install and updates its records. */
    fun updateAppApkInstallState(packageName: String) {
        // Runs on ZGSDK's single thread, after any record write queued before it.
        ZGSDK.executor.execute { PackageInstalledAction(packageName)() }
    }
}

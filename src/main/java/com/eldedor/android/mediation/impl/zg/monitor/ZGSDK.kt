/*
 * Holds the module's context, one lazily built SQLite helper for promoted-app records, and a
 * single background executor. initialize has to run first: it sets mContext, which dpHelper needs
 * on first use, starts PackageMonitor and queues the expiry cleanup. The two marking methods queue
 * updates on the executor; reads run on the caller's thread and return rows oldest first by
 * RECORD_TIME.
 */
package com.eldedor.android.mediation.impl.zg.monitor

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.eldedor.android.mediation.impl.zgplatform.AppDownloadConstants
import com.game.matrix_idiomjianghu.StringDecoder
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * The zg module: keeps the records of promoted apps in its database and watches package changes.
 * The table and its columns are hidden strings, so none of its SQL runs here.
 */
object ZGSDK {
    private const val DB_NAME = "zg.db"
    private val TABLE = StringDecoder.decode("")

    /** Records older than the longest window of the load's filters (5 days) are never offered. */
    const val maxCacheDays = 5L

    /**
     * Application context set once by initialize; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mContext: Context

    /** One thread, so the record writes keep their order. */
    internal val executor: ExecutorService = Executors.newSingleThreadExecutor()

    /**
     * Built on first access from mContext, so first use must follow initialize; the database file
     * is opened only when a database is first requested.
     */
    val dpHelper: SQLiteOpenHelper by lazy {
        object : SQLiteOpenHelper(mContext, DB_NAME, null, 1) {
            override fun onCreate(db: SQLiteDatabase) {
                // Runs only when the file is first created; readRecords finds columns by name, so
                // their order here does not matter.
                db.execSQL("CREATE TABLE $TABLE (${ZGRecord.TU} INTEGER, ${ZGRecord.AD_CONFIG_ID} INTEGER, " +
                        "${ZGRecord.SSP_ID} INTEGER, ${ZGRecord.PLACEMENT} TEXT, ${ZGRecord.GROUP_INDEX} INTEGER, " +
                        "${ZGRecord.SUB_GROUP_INDEX} INTEGER, ${ZGRecord.IS_DOWNLOADED} INTEGER, " +
                        "${ZGRecord.IS_INSTALLED} INTEGER, ${ZGRecord.IS_OPENED} INTEGER, ${ZGRecord.RECORD_TIME} INTEGER, " +
                        "${ZGRecord.DOWNLOAD_TIME} INTEGER, ${ZGRecord.INSTALL_TIME} INTEGER, " +
                        "${ZGRecord.LAST_INSTALL_GUIDE_TIME} INTEGER, ${ZGRecord.LAST_OPEN_TIME} INTEGER, " +
                        "${ZGRecord.APK_PATH} TEXT, ${ZGRecord.APP_NAME} TEXT, ${ZGRecord.ICON_URL} TEXT, " +
                        "${ZGRecord.PACKAGE_NAME} TEXT, ${ZGRecord.REQ_ID} TEXT)")
            }

            override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
            }
        }
    }

    fun isDebug(): Boolean = AppDownloadConstants.DEBUG

    /**
     * The synchronized isInitialized check makes repeated or concurrent calls set everything up
     * only once.
     */
    @Synchronized
    fun initialize(context: Context) {
        if (::mContext.isInitialized) {
            return
        }
        mContext = context.applicationContext
        PackageMonitor.startWork(mContext)
        executor.execute { ClearExpiredAction() }
    }

    /** Answers at once with the records kept within maxCacheDays; none when they can't be read. */
    fun queryAllAvailableRecord(callback: (List<ZGRecord>) -> Unit) {
        // Example: now = 1,000,000,000 ms and 5 days = 432,000,000 ms give since = 568,000,000;
        // only rows with RECORD_TIME strictly above that are returned.
        val since = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(maxCacheDays)
        // Reads on the caller's thread; any failure to open or query becomes an empty list, so the
        // callback is always called once.
        callback(kotlin.runCatching {
            readRecords("${ZGRecord.RECORD_TIME} > ?", arrayOf(since.toString()))
        }.getOrDefault(emptyList()))
    }

    /**
     * No age filter and no catch, so read errors reach the caller; rows are sorted oldest first,
     * so lastOrNull gives the newest record, or null when the package has none.
     */
    fun findLastRecordByPackageName(packageName: String): ZGRecord? =
            readRecords("${ZGRecord.PACKAGE_NAME} = ?", arrayOf(packageName)).lastOrNull()

    /** The user opened the promoted app from its ad. */
    fun onActivateApp(packageName: String) {
        // The Boolean is stored as 1 in the INTEGER column, which readRecords reads back as true.
        update(packageName, ContentValues().apply {
            put(ZGRecord.IS_OPENED, true)
            put(ZGRecord.LAST_OPEN_TIME, System.currentTimeMillis())
        })
    }

    /** The user was led to the installer of the promoted app. */
    fun onGuideInstallApk(packageName: String) {
        update(packageName, ContentValues().apply {
            put(ZGRecord.LAST_INSTALL_GUIDE_TIME, System.currentTimeMillis())
        })
    }

    /**
     * Returns before the write; it changes every row with that package name, none when the package
     * has no rows, and a failure is only printed.
     */
    private fun update(packageName: String, values: ContentValues) {
        executor.execute {
            kotlin.runCatching {
                dpHelper.writableDatabase.update(TABLE, values, "${ZGRecord.PACKAGE_NAME} = ?", arrayOf(packageName))
            }.onFailure { e -> e.printStackTrace() }
        }
    }

    /**
     * orderBy without a direction sorts ascending; use closes the cursor even when a column lookup
     * throws.
     */
    private fun readRecords(selection: String, args: Array<String>): List<ZGRecord> =
            dpHelper.readableDatabase.query(TABLE, null, selection, args, null, null, ZGRecord.RECORD_TIME).use { c ->
                val records = mutableListOf<ZGRecord>()
                while (c.moveToNext()) {
                    records.add(ZGRecord(c.int(ZGRecord.TU), c.int(ZGRecord.AD_CONFIG_ID), c.int(ZGRecord.SSP_ID),
                            c.string(ZGRecord.PLACEMENT), c.int(ZGRecord.GROUP_INDEX), c.int(ZGRecord.SUB_GROUP_INDEX),
                            c.int(ZGRecord.IS_DOWNLOADED) != 0, c.int(ZGRecord.IS_INSTALLED) != 0, c.int(ZGRecord.IS_OPENED) != 0,
                            c.long(ZGRecord.DOWNLOAD_TIME), c.long(ZGRecord.INSTALL_TIME),
                            c.long(ZGRecord.LAST_INSTALL_GUIDE_TIME), c.long(ZGRecord.LAST_OPEN_TIME),
                            c.string(ZGRecord.APK_PATH), c.string(ZGRecord.ICON_URL), c.string(ZGRecord.APP_NAME),
                            c.string(ZGRecord.PACKAGE_NAME), c.string(ZGRecord.REQ_ID), c.long(ZGRecord.RECORD_TIME)))
                }
                records
            }

    private fun Cursor.int(column: String) = getInt(getColumnIndexOrThrow(column))
    private fun Cursor.long(column: String) = getLong(getColumnIndexOrThrow(column))
    /**
     * A NULL text column reads as an empty string, never null.
     */
    private fun Cursor.string(column: String): String = getString(getColumnIndexOrThrow(column)) ?: ""
}

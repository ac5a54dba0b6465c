/*
 * Holds one lazily built Room database, idiomhero.db, containing the level star table and reached
 * through getInstance and its DAO.
 */
package com.daltedex.module_idiomhero.crosswords.db;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;

import com.daltedex.dialer.base.baseutil.BaseUtil;

/**
 * The game's Room database, built once on the application context.
 */
@Database(entities = {LevelStartEntity.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    private static final String DB_NAME = "idiomhero.db";

    // volatile together with the second null check inside the lock means two first callers racing
    // cannot build two databases.
    private static volatile AppDatabase sInstance;

    public static AppDatabase getInstance() {
        if (sInstance == null) {
            synchronized (AppDatabase.class) {
                if (sInstance == null) {
                    // Using the application context keeps the singleton from holding on to an
                    // activity.
                    sInstance = Room.databaseBuilder(BaseUtil.getAppContext(), AppDatabase.class, DB_NAME)
                            .build();
                }
            }
        }
        return sInstance;
    }

    public abstract LevelStarDao levelStarDao();
}

/*
 * Reads and writes level star rows through Room.
 */
package com.daltedex.module_idiomhero.crosswords.db;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import java.util.List;

/**
 * Star records of the levels. Room refuses these queries on the main thread.
 */
@Dao
public interface LevelStarDao {

    @Query("SELECT * FROM level_star ORDER BY level_Index")
    List<LevelStartEntity> queryAll();

    /**
     * Returns null when the level has no row yet.
     */
    @Query("SELECT * FROM level_star WHERE level_Index = :levelIndex LIMIT 1")
    LevelStartEntity findByLevelIndex(int levelIndex);

    /**
     * REPLACE overwrites an existing row for the same level, so the last saved count wins.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(LevelStartEntity entity);
}

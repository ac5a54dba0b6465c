/*
 * Room entity that maps one level to its star count.
 */
package com.daltedex.module_idiomhero.crosswords.db;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * Stars (0-3) earned on one level; level_Index is the 1-based level number.
 */
@Entity(tableName = "level_star")
public class LevelStartEntity {

    /**
     * The level number is the primary key, so each level has at most one row.
     */
    @PrimaryKey
    private final int level_Index;

    private final int star_count;

    /**
     * Room builds rows through this constructor by matching its parameter names to the final
     * fields.
     */
    public LevelStartEntity(int level_Index, int star_count) {
        this.level_Index = level_Index;
        this.star_count = star_count;
    }

    public int getLevel_Index() {
        return level_Index;
    }

    public int getStar_count() {
        return star_count;
    }
}

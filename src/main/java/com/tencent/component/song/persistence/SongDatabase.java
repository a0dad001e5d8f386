package com.tencent.component.song.persistence;

import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;

/**
 * The database of songs ("song"); SongDatabase_Impl is its Room implementation.
 */
public abstract class SongDatabase extends RoomDatabase {
    public abstract SongDao songDao();

    public abstract EntityDaoBase getRelateDao();

    /** No earlier schema is migrated: version 10 is the first this build opens. */
    public static Migration[] migrations() {
        return new Migration[0];
    }
}

/*
 * Stores the join rows that link a play session to a play list, where each row is identified by
 * its pair (playSessionId, playListId). Like the PlaySession writes, each insert, update or delete
 * runs one adapter inside its own transaction that ends in finally. The Object-typed overrides
 * cast their argument and pass it to typed helpers. There is no read method.
 */
package com.tencent.blackkey.media.persistence.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collection;

import dordara.paradox.data.store.model.range.PlaySessionPlayList;

public final class PlaySessionPlayListDao extends BaseDao {
    private final RoomDatabase database;
    private final EntityInsertionAdapter<PlaySessionPlayList> insertionAdapter;
    private final EntityDeletionOrUpdateAdapter<PlaySessionPlayList> deletionAdapter;
    private final EntityDeletionOrUpdateAdapter<PlaySessionPlayList> updateAdapter;

    @Override
    public final void delete(Object entity) {
        // Casting fails with ClassCastException for anything but a PlaySessionPlayList.
        PlaySessionPlayList entity2 = (PlaySessionPlayList) entity;
        database.on();
        database.beginTransaction();
        try {
            // A row is deleted only when both ids match; a pair that is not stored deletes
            // nothing.
            deletionAdapter.handle(entity2);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public final int update(Object entity) {
        return updateSingle((PlaySessionPlayList) entity);
    }

    @Override
    public final long insert(Object entity) {
        return insertSingle((PlaySessionPlayList) entity);
    }

    public PlaySessionPlayListDao(RoomDatabase database) {
        this.database = database;
        insertionAdapter = new EntityInsertionAdapter<PlaySessionPlayList>(database) {

            @Override
            public final void bind(SupportSQLiteStatement stmt, PlaySessionPlayList entity) {
                stmt.bindLong(1, entity.playSessionId);
                stmt.bindLong(2, entity.playListId);
            }

            @Override
            public final String od() {
                // Both ids are stored as given, with no nullif step; inserting an existing pair is
                // skipped under OR IGNORE instead of throwing.
                return "INSERT OR IGNORE INTO `PlaySessionPlayList` (`playSessionId`,`playListId`) VALUES (?,?)";
            }
        };
        deletionAdapter = new EntityDeletionOrUpdateAdapter<PlaySessionPlayList>(database) {

            @Override
            public final void bind(SupportSQLiteStatement stmt, PlaySessionPlayList entity) {
                stmt.bindLong(1, entity.playSessionId);
                stmt.bindLong(2, entity.playListId);
            }

            @Override
            public final String od() {
                return "DELETE FROM `PlaySessionPlayList` WHERE `playSessionId` = ? AND `playListId` = ?";
            }
        };
        updateAdapter = new EntityDeletionOrUpdateAdapter<PlaySessionPlayList>(database) {

            @Override
            public final void bind(SupportSQLiteStatement stmt, PlaySessionPlayList entity) {
                stmt.bindLong(1, entity.playSessionId);
                stmt.bindLong(2, entity.playListId);
                // The WHERE pair is the same as the SET pair, so entity (5, 9) rewrites the row
                // (5, 9) with its own values; the count is 1 if that pair exists, 0 if not.
                stmt.bindLong(3, entity.playSessionId);
                stmt.bindLong(4, entity.playListId);
            }

            @Override
            public final String od() {
                return "UPDATE OR IGNORE `PlaySessionPlayList` SET `playSessionId` = ?,`playListId` = ? WHERE `playSessionId` = ? AND `playListId` = ?";
            }
        };
    }

    private long insertSingle(final PlaySessionPlayList entity) {
        database.on();
        database.beginTransaction();
        try {
            // The adapter's result is returned only after the transaction is marked successful.
            long result = insertionAdapter.Z(entity);
            database.setTransactionSuccessful();
            return result;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public final long[] insertAll(final Collection<PlaySessionPlayList> entities) {
        database.on();
        database.beginTransaction();
        try {
            // The whole collection is inserted in one transaction, so an exception on any entity
            // rolls back every insert.
            long[] result = insertionAdapter.i(entities);
            database.setTransactionSuccessful();
            return result;
        } finally {
            database.endTransaction();
        }
    }

    private int updateSingle(final PlaySessionPlayList entity) {
        // Starts at 0 so the result is just the adapter's count for this single entity.
        int total = 0;
        database.on();
        database.beginTransaction();
        try {
            total += updateAdapter.handle(entity);
            database.setTransactionSuccessful();
            return total;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public final void updateAll(final Collection<PlaySessionPlayList> entities) {
        database.on();
        database.beginTransaction();
        try {
            // The per-row counts are not returned; callers learn only that the batch committed.
            updateAdapter.handleMultiple(entities);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}

/*
 * Persists PlayList rows through Room: the constructor compiles one statement per operation, and
 * each write method binds entity fields into its statement inside its own transaction. The Object
 * entry points cast to PlayList and hand off to the typed methods, so any other type throws
 * ClassCastException. Each write follows begin, run, mark successful, end, so an exception before
 * marking success rolls the change back.
 */
package com.tencent.blackkey.media.persistence.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collection;

import dordara.paradox.data.store.model.PlayList;

public final class PlayListDao extends BasePlayListDao {

    private final RoomDatabase database;
    private final EntityInsertionAdapter<PlayList> insertAdapter;
    private final EntityDeletionOrUpdateAdapter<PlayList> deleteAdapter;
    private final EntityDeletionOrUpdateAdapter<PlayList> updateAdapter;

    /**
     * Reused by every updatePlayIndex call; each acquire must be paired with a release so the
     * compiled UPDATE can be shared.
     */
    private final SharedSQLiteStatement updatePlayIndexStatement;

    public PlayListDao(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter<PlayList>(database) {
            public String createQuery() {
                // nullif sends an id of 0 as NULL so the database assigns the key; OR IGNORE skips
                // a row that breaks a constraint instead of throwing.
                return "INSERT OR IGNORE INTO `PlayList` (`playSessionId`,`type`,`playIndex`,`id`) VALUES (?,?,?,nullif(?, 0))";
            }

            public void bind(SupportSQLiteStatement statement, PlayList entity) {
                long playSessionId = entity.playSessionId;
                statement.bindLong(1, playSessionId);
                statement.bindLong(2, entity.type);
                statement.bindLong(3, entity.playIndex);
                statement.bindLong(4, entity.id);
            }
        };
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<PlayList>(database) {
            @Override
            protected String createQuery() {
                return "DELETE FROM `PlayList` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, PlayList entity) {
                statement.bindLong(1, entity.id);
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<PlayList>(database) {
            @Override
            protected String createQuery() {
                // The id fills both the SET and the WHERE, so rows are matched by id and the id
                // never changes; a conflicting update is skipped and counts as 0 rows.
                return "UPDATE OR IGNORE `PlayList` SET `playSessionId` = ?,`type` = ?,`playIndex` = ?,`id` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, PlayList entity) {
                statement.bindLong(1, entity.playSessionId);
                statement.bindLong(2, entity.type);
                statement.bindLong(3, entity.playIndex);
                statement.bindLong(4, entity.id);
                statement.bindLong(5, entity.id);
            }
        };
        this.updatePlayIndexStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE PlayList SET playIndex=? WHERE id=?";
            }
        };
    }

    @Override
    public long insertObject(Object object) {
        return insertOne((PlayList) object);
    }

    @Override
    public int updateObject(Object object) {
        return updateOne((PlayList) object);
    }

    @Override
    public void deleteObject(Object object) {
        PlayList entity = (PlayList) object;
        this.database.on();
        this.database.beginTransaction();
        try {
            deleteAdapter.handle(entity);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public Object saveObject(Object object) {
        return save((PlayList) object);
    }

    /**
     * inserts one object
     */
    private long insertOne(final PlayList entity) {
        this.database.on();
        this.database.beginTransaction();
        try {
            // The new row id, or -1 when OR IGNORE skipped the insert.
            long r = insertAdapter.insertAndReturnId(entity);
            this.database.setTransactionSuccessful();
            return r;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * inserts many objects
     */
    @Override
    public long[] insertAll(final Collection<PlayList> list) {
        this.database.on();
        this.database.beginTransaction();
        try {
            // One id per entity in iteration order, -1 for each ignored one; a thrown exception
            // rolls back every insert of the batch.
            long[] r = insertAdapter.insertAndReturnIdsArray(list);
            this.database.setTransactionSuccessful();
            return r;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * updates one object
     */
    private int updateOne(final PlayList entity) {
        this.database.on();
        this.database.beginTransaction();
        try {
            int r = 0;
            // 1 when a row with this id was updated, 0 when none exists or the update was ignored.
            r += updateAdapter.handle(entity);
            this.database.setTransactionSuccessful();
            return r;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Updates objects
     */
    @Override
    public void updateAll(final Collection<PlayList> collection) {
        this.database.on();
        this.database.beginTransaction();
        try {
            // The summed count from handleMultiple is dropped, so callers cannot tell how many
            // entities matched.
            updateAdapter.handleMultiple(collection);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public PlayList save(PlayList value) {
        this.database.beginTransaction();
        try {
            // Writes that the inherited save makes through this DAO nest inside this transaction
            // and commit only when it is marked successful.
            PlayList playList = super.save(value);
            this.database.setTransactionSuccessful();
            return playList;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public int updatePlayIndex(long id, int playIndex) {
        database.on();
        final SupportSQLiteStatement _stmt = updatePlayIndexStatement.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, playIndex);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, id);
        database.beginTransaction();
        try {
            // Example: updatePlayIndex(7, 3) sets playIndex to 3 on the row with id 7 and returns
            // 1, or returns 0 if no such row exists.
            final int _result = _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
            // Runs after the transaction ends, even on failure, so the shared statement is always
            // returned for reuse.
            updatePlayIndexStatement.release(_stmt);
        }
    }
}

/*
 * Stores and reads PlaySession rows through a Room database. Three adapters hold the SQL and bind
 * a PlaySession's fields to it: insert, delete by id, and update. Each write opens a transaction,
 * runs one adapter, marks the transaction successful and ends it in finally, so an exception rolls
 * the write back. The Object-typed overrides cast their argument and pass it to typed helpers.
 * save wraps the superclass's save in a transaction, and query reads one row by id into a new
 * PlaySession.
 */
package com.tencent.blackkey.media.persistence.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collection;

import dordara.paradox.data.store.model.PlaySession;

public final class PlaySessionDao2 extends PlaySessionDao {
    private final RoomDatabase database;
    private final EntityInsertionAdapter<PlaySession> insertionAdapter;
    private final SharedSQLiteStatement deleteByIdStatement;
    private final EntityDeletionOrUpdateAdapter<PlaySession> deletionAdapter;
    private final EntityDeletionOrUpdateAdapter<PlaySession> updateAdapter;

    /**
     * Casting fails with ClassCastException for anything but a PlaySession; the result comes from
     * save below, so it runs inside a transaction.
     */
    @Override
    public final Object saveObject(Object entity) {
        return save((PlaySession) entity);
    }

    @Override
    public final void delete(Object entity) {
        PlaySession entity2 = (PlaySession) entity;
        database.on();
        database.beginTransaction();
        try {
            // The delete SQL matches on id alone, so only entity.id decides which row goes; the
            // other fields are ignored.
            deletionAdapter.handle(entity2);
            // Without this call, endTransaction rolls the delete back instead of committing it.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public final int update(Object entity) {
        return updateSingle((PlaySession) entity);
    }

    @Override
    public final long insert(Object entity) {
        return insertSingle((PlaySession) entity);
    }

    public PlaySessionDao2(RoomDatabase database) {
        this.database = database;
        insertionAdapter = new EntityInsertionAdapter<PlaySession>(database) {

            @Override
            public final void bind(SupportSQLiteStatement stmt, PlaySession entity) {
                // Binding order must follow the column list in od(): shiftMode, repeatMode,
                // playPosition, globalMediaPath, topId, topType, id.
                stmt.bindLong(1, entity.shiftMode);
                stmt.bindLong(2, entity.repeatMode);
                stmt.bindLong(3, entity.playPosition);
                // A null path is bound as SQL NULL explicitly rather than passed to bindString.
                if (entity.globalMediaPath == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, entity.globalMediaPath);
                }
                stmt.bindLong(5, entity.topId);
                stmt.bindLong(6, entity.topType);
                stmt.bindLong(7, entity.id);
            }

            @Override
            public final String od() {
                // nullif(?, 0) turns an id of 0 into NULL, so a new entity with id 0 is inserted
                // without an explicit key, while id 42 is stored as 42. OR IGNORE skips a row that
                // breaks a constraint, such as a duplicate id, instead of throwing.
                return "INSERT OR IGNORE INTO `PlaySession` (`shiftMode`,`repeatMode`,`playPosition`,`globalMediaPath`,`topId`,`topType`,`id`) VALUES (?,?,?,?,?,?,nullif(?, 0))";
            }
        };
        deletionAdapter = new EntityDeletionOrUpdateAdapter<PlaySession>(database) {

            @Override
            public final void bind(SupportSQLiteStatement stmt, PlaySession entity) {
                stmt.bindLong(1, entity.id);
            }

            @Override
            public final String od() {
                return "DELETE FROM `PlaySession` WHERE `id` = ?";
            }
        };
        updateAdapter = new EntityDeletionOrUpdateAdapter<PlaySession>(database) {

            @Override
            public final void bind(SupportSQLiteStatement stmt, PlaySession entity) {
                stmt.bindLong(1, entity.shiftMode);
                stmt.bindLong(2, entity.repeatMode);
                stmt.bindLong(3, entity.playPosition);
                if (entity.globalMediaPath == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, entity.globalMediaPath);
                }
                stmt.bindLong(5, entity.topId);
                stmt.bindLong(6, entity.topType);
                // The id is bound twice, once as the new value in SET and once in WHERE; both are
                // the same, so an update never changes a row's id.
                stmt.bindLong(7, entity.id);
                stmt.bindLong(8, entity.id);
            }

            @Override
            public final String od() {
                // OR IGNORE leaves the row unchanged on a constraint conflict instead of throwing;
                // an id with no stored row updates nothing.
                return "UPDATE OR IGNORE `PlaySession` SET `shiftMode` = ?,`repeatMode` = ?,`playPosition` = ?,`globalMediaPath` = ?,`topId` = ?,`topType` = ?,`id` = ? WHERE `id` = ?";
            }
        };
        deleteByIdStatement = new SharedSQLiteStatement(database) {

            @Override
            public final String od() {
                String query = "DELETE FROM PlaySession WHERE id=?";
                return query;
            }
        };
    }

    private long insertSingle(final PlaySession entity) {
        database.on();
        database.beginTransaction();
        try {
            // The adapter's result is returned only after the transaction is marked successful; an
            // exception here rolls back and skips the return.
            long result = insertionAdapter.Z(entity);
            database.setTransactionSuccessful();
            return result;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public final long[] insertAll(final Collection<PlaySession> entities) {
        database.on();
        database.beginTransaction();
        try {
            long[] result = insertionAdapter.i(entities);
            database.setTransactionSuccessful();
            return result;
        } finally {
            database.endTransaction();
        }
    }

    private int updateSingle(final PlaySession entity) {
        // Starts at 0 so the returned value is exactly the adapter's count for this one entity.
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
    public final void updateAll(final Collection<PlaySession> entities) {
        database.on();
        database.beginTransaction();
        try {
            // All entities are written in one transaction, so an exception on any of them rolls
            // back every update in the batch.
            updateAdapter.handleMultiple(entities);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public final PlaySession save(final PlaySession input) {
        // Any writes made by super.save share this one transaction and commit or roll back
        // together.
        database.beginTransaction();
        try {
            final PlaySession superRet = super.save(input);
            database.setTransactionSuccessful();
            return superRet;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public final PlaySession query(long id) {
        // The statement takes one argument and is released in finally once the cursor is closed.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM PlaySession WHERE id=?", 1);
        int _argIndex = 1;
        statement.bindLong(_argIndex, id);
        database.on();
        final Cursor _cursor = DBUtil.query(database, statement, false, null);
        try {
            // Every column index is resolved before the row is read, so the lookups happen once
            // per query.
            final int columnIndexOfShiftMode = CursorUtil.b(_cursor, "shiftMode");
            final int columnIndexOfRepeatMode = CursorUtil.b(_cursor, "repeatMode");
            final int columnIndexOfPlayPosition = CursorUtil.b(_cursor, "playPosition");
            final int columnIndexOfGlobalMediaPath = CursorUtil.b(_cursor, "globalMediaPath");
            final int columnIndexOfTopId = CursorUtil.b(_cursor, "topId");
            final int columnIndexOfTopType = CursorUtil.b(_cursor, "topType");
            final int columnIndexOfId = CursorUtil.b(_cursor, "id");
            final PlaySession _result;
            // Only the first row is read; an empty cursor, meaning no row has this id, makes the
            // method return null.
            if (_cursor.moveToFirst()) {
                // The id goes to the constructor and the other columns are assigned afterwards;
                // the path goes through setGlobalMediaPath rather than a field write.
                _result = new PlaySession(_cursor.getLong(columnIndexOfId));
                _result.shiftMode = _cursor.getInt(columnIndexOfShiftMode);
                _result.repeatMode = _cursor.getInt(columnIndexOfRepeatMode);
                _result.playPosition = _cursor.getLong(columnIndexOfPlayPosition);
                _result.setGlobalMediaPath(_cursor.getString(columnIndexOfGlobalMediaPath));
                _result.topId = _cursor.getLong(columnIndexOfTopId);
                _result.topType = _cursor.getInt(columnIndexOfTopType);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the statement happen even when reading a column
            // throws.
            _cursor.close();
            statement.release();
        }
    }
}

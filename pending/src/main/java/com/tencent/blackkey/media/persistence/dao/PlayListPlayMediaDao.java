/*
 * Stores the links between play lists and media, one row per (playListId, playMediaId) pair
 * carrying the media's position in that list. The constructor compiles the insert, delete, update
 * and delete-by-list statements once; write methods bind entity fields into them inside a
 * transaction. The two readers instead acquire pooled queries, map each cursor row back into a new
 * PlayListPlayMedia, and return rows sorted by position, either the whole list or a LIMIT/OFFSET
 * window of it.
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

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import dordara.paradox.data.store.model.range.PlayListPlayMedia;

public final class PlayListPlayMediaDao extends BasePlayListPlayMediaDao {

    private final RoomDatabase database;
    private final EntityInsertionAdapter<PlayListPlayMedia> insertAdapter;
    private final EntityDeletionOrUpdateAdapter<PlayListPlayMedia> deleteAdapter;
    private final EntityDeletionOrUpdateAdapter<PlayListPlayMedia> updateAdapter;

    /**
     * Shared compiled DELETE for deleteByPlayListId; each acquire is paired with a release so the
     * statement can be reused.
     */
    private final SharedSQLiteStatement deleteByPlayListStatement;

    public PlayListPlayMediaDao(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter<PlayListPlayMedia>(database) {
            public String createQuery() {
                // No id column is written, so the value returned to callers is SQLite's row id; a
                // row that breaks a constraint is skipped and reported as -1.
                return "INSERT OR IGNORE INTO `PlayListPlayMedia` (`playListId`,`playMediaId`,`playMediaIndexInList`) VALUES (?,?,?)";
            }

            public void bind(SupportSQLiteStatement statement, PlayListPlayMedia entity) {
                long playListId = entity.playListId;
                statement.bindLong(1, playListId);
                statement.bindLong(2, entity.playMediaId);
                statement.bindLong(3, entity.playMediaIndexInList);
            }
        };
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<PlayListPlayMedia>(database) {
            @Override
            protected String createQuery() {
                // Both ids must match and the position is ignored, so deleting an entity removes
                // its link whatever index it now holds.
                return "DELETE FROM `PlayListPlayMedia` WHERE `playListId` = ? AND `playMediaId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, PlayListPlayMedia entity) {
                statement.bindLong(1, entity.playListId);
                statement.bindLong(2, entity.playMediaId);
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<PlayListPlayMedia>(database) {
            @Override
            protected String createQuery() {
                // Both ids are rebound to themselves, so only playMediaIndexInList can change;
                // this statement cannot move a link to another list or media.
                return "UPDATE OR IGNORE `PlayListPlayMedia` SET `playListId` = ?,`playMediaId` = ?,`playMediaIndexInList` = ? WHERE `playListId` = ? AND `playMediaId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, PlayListPlayMedia entity) {
                statement.bindLong(1, entity.playListId);
                statement.bindLong(2, entity.playMediaId);
                statement.bindLong(3, entity.playMediaIndexInList);
                statement.bindLong(4, entity.playListId);
                statement.bindLong(5, entity.playMediaId);
            }
        };
        this.deleteByPlayListStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM PlayListPlayMedia WHERE playListId=?";
            }
        };
    }

    @Override
    public long insertObject(Object object) {
        // Casts, so passing anything but a PlayListPlayMedia throws ClassCastException.
        return insertOne((PlayListPlayMedia) object);
    }

    @Override
    public int updateObject(Object object) {
        return updateOne((PlayListPlayMedia) object);
    }

    @Override
    public void deleteObject(Object object) {
        PlayListPlayMedia entity = (PlayListPlayMedia) object;
        this.database.on();
        this.database.beginTransaction();
        try {
            // A pair with no matching row deletes nothing and raises no error.
            deleteAdapter.handle(entity);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * inserts one object
     */
    private long insertOne(final PlayListPlayMedia entity) {
        this.database.on();
        this.database.beginTransaction();
        try {
            // The row id for the new link, or -1 when the insert was ignored.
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
    public long[] insertAll(final Collection<PlayListPlayMedia> list) {
        this.database.on();
        this.database.beginTransaction();
        try {
            // One row id per entity in iteration order, -1 for each ignored one; if any insert
            // throws, the whole batch rolls back.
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
    private int updateOne(final PlayListPlayMedia entity) {
        this.database.on();
        this.database.beginTransaction();
        try {
            int r = 0;
            // 1 when a link with this pair exists and was updated, 0 when it is missing or the
            // update was ignored.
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
    public void updateAll(final Collection<PlayListPlayMedia> collection) {
        this.database.on();
        this.database.beginTransaction();
        try {
            // Per-entity counts are summed by handleMultiple and dropped here.
            updateAdapter.handleMultiple(collection);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Runs the inherited implementation inside a single transaction.
     */
    @Override
    public void replaceAll(final Collection<PlayListPlayMedia> itemsList) {
        this.database.beginTransaction();
        try {
            // DAO writes that the base implementation makes on this database nest in this
            // transaction, so they commit together only when this call succeeds.
            super.replaceAll(itemsList);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public int deleteByPlayListId(long playListId) {
        database.on();
        final SupportSQLiteStatement _stmt = deleteByPlayListStatement.acquire();
        int _argIndex = 1;
        // Every link of the list goes, whatever its media or position.
        _stmt.bindLong(_argIndex, playListId);
        database.beginTransaction();
        try {
            // How many links were removed; 0 for a list with none.
            final int _result = _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
            // Released after the transaction ends, even on failure, so later calls can reuse the
            // statement.
            deleteByPlayListStatement.release(_stmt);
        }
    }

    @Override
    public List<PlayListPlayMedia> getByPlayListId(long playListId) {
        // Rows with equal positions come back in an order the query does not fix.
        final String _sql = "SELECT * FROM PlayListPlayMedia WHERE playListId=? ORDER BY playMediaIndexInList ASC";
        // The pooled query has one argument slot; the finally block closes the cursor and then
        // releases the query back to the pool.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, playListId);
        database.on();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfPlayListId = CursorUtil.b(_cursor, "playListId");
            final int _cursorIndexOfPlayMediaId = CursorUtil.b(_cursor, "playMediaId");
            final int _cursorIndexOfPlayMediaIndexInList = CursorUtil.b(_cursor, "playMediaIndexInList");
            // An unknown list id gives an empty list, never null.
            final List<PlayListPlayMedia> _result = new ArrayList<PlayListPlayMedia>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final PlayListPlayMedia _item;
                final long _tmpPlayListId;
                _tmpPlayListId = _cursor.getLong(_cursorIndexOfPlayListId);
                final long _tmpPlayMediaId;
                _tmpPlayMediaId = _cursor.getLong(_cursorIndexOfPlayMediaId);
                final int _tmpPlayMediaIndexInList;
                _tmpPlayMediaIndexInList = _cursor.getInt(_cursorIndexOfPlayMediaIndexInList);
                // Every field is copied out of the cursor, so the returned items stay valid after
                // it is closed.
                _item = new PlayListPlayMedia(_tmpPlayListId, _tmpPlayMediaId, _tmpPlayMediaIndexInList);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<PlayListPlayMedia> getPage(long listId, int limit, int offset) {
        // Example: limit 20 and offset 40 return the items at positions 41 to 60 in index order,
        // the third page of 20; an offset past the end yields an empty list, and SQLite treats a
        // negative limit as no limit.
        final String _sql = "SELECT * FROM PlayListPlayMedia WHERE playListId=? ORDER BY playMediaIndexInList ASC LIMIT ? OFFSET ?";
        // Three argument slots, bound in placeholder order: list id, limit, offset.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, listId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, limit);
        _argIndex = 3;
        _statement.bindLong(_argIndex, offset);
        database.on();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfPlayListId = CursorUtil.b(_cursor, "playListId");
            final int _cursorIndexOfPlayMediaId = CursorUtil.b(_cursor, "playMediaId");
            final int _cursorIndexOfPlayMediaIndexInList = CursorUtil.b(_cursor, "playMediaIndexInList");
            final List<PlayListPlayMedia> _result = new ArrayList<PlayListPlayMedia>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final PlayListPlayMedia _item;
                final long _tmpPlayListId;
                _tmpPlayListId = _cursor.getLong(_cursorIndexOfPlayListId);
                final long _tmpPlayMediaId;
                _tmpPlayMediaId = _cursor.getLong(_cursorIndexOfPlayMediaId);
                final int _tmpPlayMediaIndexInList;
                _tmpPlayMediaIndexInList = _cursor.getInt(_cursorIndexOfPlayMediaIndexInList);
                _item = new PlayListPlayMedia(_tmpPlayListId, _tmpPlayMediaId, _tmpPlayMediaIndexInList);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}

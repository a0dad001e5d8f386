/*
 * Persists PlayMedia rows, each with a uri, an owning play list id, a next-play flag, an id and an
 * optional local file flattened into localPath and localQuality columns. The constructor compiles
 * insert, delete and update statements, and each write binds the entity into one of them inside
 * its own transaction, so an exception before it is marked successful rolls the change back. The
 * insert and update binders share one mapping in which a missing LocalFileInfo becomes two NULL
 * columns; getByUri reverses it and rebuilds a LocalFileInfo only when at least one of those
 * columns holds a value.
 */
package com.tencent.blackkey.media.persistence.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collection;

import dordara.paradox.data.store.model.LocalFileInfo;
import dordara.paradox.data.store.model.PlayMedia;

public final class PlayMediaDao extends BasePlayMediaDao {

    private final RoomDatabase database;
    private final EntityInsertionAdapter<PlayMedia> insertAdapter;
    private final EntityDeletionOrUpdateAdapter<PlayMedia> deleteAdapter;
    private final EntityDeletionOrUpdateAdapter<PlayMedia> updateAdapter;

    public PlayMediaDao(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter<PlayMedia>(database) {
            public String createQuery() {
                // nullif sends an id of 0 as NULL so the database assigns the key; OR IGNORE skips
                // a conflicting row, which is then reported as -1.
                return "INSERT OR IGNORE INTO `PlayMedia` (`uri`,`playListId`,`isNextPlay`,`id`,`localPath`,`localQuality`) VALUES (?,?,?,nullif(?, 0),?,?)";
            }

            public void bind(SupportSQLiteStatement statement, PlayMedia entity) {
                // A null uri is stored as SQL NULL rather than failing the bind.
                if (entity.uri == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.uri);
                }
                statement.bindLong(2, entity.playListId);
                // Stored as 1 or 0; getByUri reads any non-zero value back as true.
                statement.bindLong(3, entity.isNextPlay ? 1L : 0L);
                statement.bindLong(4, entity.id);
                // With a LocalFileInfo, localQuality is bound as a number even when localPath is
                // null; without one, both columns are NULL, the state getByUri reads as no local
                // file.
                if (entity.localFileInfo != null) {
                    if (entity.localFileInfo.localPath == null) {
                        statement.bindNull(5);
                    } else {
                        statement.bindString(5, entity.localFileInfo.localPath);
                    }
                    statement.bindLong(6, entity.localFileInfo.localQuality);
                } else {
                    statement.bindNull(5);
                    statement.bindNull(6);
                }
            }
        };
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<PlayMedia>(database) {
            @Override
            protected String createQuery() {
                return "DELETE FROM `PlayMedia` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, PlayMedia entity) {
                statement.bindLong(1, entity.id);
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<PlayMedia>(database) {
            @Override
            protected String createQuery() {
                // Matched by the id, which is rebound to itself; every other column is
                // overwritten, so updating an entity whose localFileInfo is null clears the stored
                // path and quality.
                return "UPDATE OR IGNORE `PlayMedia` SET `uri` = ?,`playListId` = ?,`isNextPlay` = ?,`id` = ?,`localPath` = ?,`localQuality` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, PlayMedia entity) {
                if (entity.uri == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.uri);
                }
                statement.bindLong(2, entity.playListId);
                statement.bindLong(3, entity.isNextPlay ? 1L : 0L);
                statement.bindLong(4, entity.id);
                if (entity.localFileInfo != null) {
                    if (entity.localFileInfo.localPath == null) {
                        statement.bindNull(5);
                    } else {
                        statement.bindString(5, entity.localFileInfo.localPath);
                    }
                    statement.bindLong(6, entity.localFileInfo.localQuality);
                } else {
                    statement.bindNull(5);
                    statement.bindNull(6);
                }
                statement.bindLong(7, entity.id);
            }
        };
    }

    @Override
    public long insertObject(Object object) {
        // Casts, so a non-PlayMedia argument throws ClassCastException.
        return insertOne((PlayMedia) object);
    }

    @Override
    public int updateObject(Object object) {
        return updateOne((PlayMedia) object);
    }

    @Override
    public void deleteObject(Object object) {
        PlayMedia entity = (PlayMedia) object;
        this.database.on();
        this.database.beginTransaction();
        try {
            // Only the id is bound, so the row goes whatever its other columns hold.
            deleteAdapter.handle(entity);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * inserts one object
     */
    private long insertOne(final PlayMedia entity) {
        this.database.on();
        this.database.beginTransaction();
        try {
            // The new row id, or -1 when the insert was ignored.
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
    public long[] insertAll(final Collection<PlayMedia> list) {
        this.database.on();
        this.database.beginTransaction();
        try {
            // One id per entity in iteration order, -1 for each ignored one; an exception rolls
            // back the whole batch.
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
    private int updateOne(final PlayMedia entity) {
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
    public void updateAll(final Collection<PlayMedia> collection) {
        this.database.on();
        this.database.beginTransaction();
        try {
            // The summed count from handleMultiple is dropped.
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
    public void replaceAll(final Collection<PlayMedia> itemsList) {
        this.database.beginTransaction();
        try {
            // DAO writes that the base implementation makes on this database nest in this
            // transaction and commit only when it is marked successful.
            super.replaceAll(itemsList);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public PlayMedia getByUri(String uri) {
        // LIKE treats the argument as a pattern: % and _ in the uri act as wildcards and SQLite by
        // default matches ASCII letters regardless of case; a null uri binds NULL, which matches
        // no row, so null is returned.
        final String _sql = "SELECT * FROM PlayMedia WHERE uri LIKE ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (uri == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, uri);
        }
        this.database.on();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfUri = CursorUtil.b(_cursor, "uri");
            final int _cursorIndexOfPlayListId = CursorUtil.b(_cursor, "playListId");
            final int _cursorIndexOfIsNextPlay = CursorUtil.b(_cursor, "isNextPlay");
            final int _cursorIndexOfId = CursorUtil.b(_cursor, "id");
            final int _cursorIndexOfLocalPath = CursorUtil.b(_cursor, "localPath");
            final int _cursorIndexOfLocalQuality = CursorUtil.b(_cursor, "localQuality");
            final PlayMedia _result;
            // Only the first row is read; when several uris fit the pattern, which one comes first
            // is not fixed by the query, and no match gives null.
            if (_cursor.moveToFirst()) {
                final String _tmpUri;
                _tmpUri = _cursor.getString(_cursorIndexOfUri);
                final long _tmpPlayListId;
                _tmpPlayListId = _cursor.getLong(_cursorIndexOfPlayListId);
                final boolean _tmpIsNextPlay;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsNextPlay);
                _tmpIsNextPlay = _tmp != 0;
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final LocalFileInfo _tmpLocalFileInfo;
                // Example: localPath NULL with localQuality 2 gives LocalFileInfo(null, 2); both
                // NULL gives null, mirroring how the binders write a missing LocalFileInfo.
                if (!_cursor.isNull(_cursorIndexOfLocalPath) || !_cursor.isNull(_cursorIndexOfLocalQuality)) {
                    final String _tmpLocalPath;
                    _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
                    final int _tmpLocalQuality;
                    _tmpLocalQuality = _cursor.getInt(_cursorIndexOfLocalQuality);
                    _tmpLocalFileInfo = new LocalFileInfo(_tmpLocalPath, _tmpLocalQuality);
                } else {
                    _tmpLocalFileInfo = null;
                }
                // The constructor takes no local-file data, so localFileInfo is set afterwards.
                _result = new PlayMedia(_tmpId, _tmpUri, _tmpPlayListId, _tmpIsNextPlay);
                _result.localFileInfo = _tmpLocalFileInfo;
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}

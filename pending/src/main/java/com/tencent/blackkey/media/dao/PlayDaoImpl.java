/*
 * Stores and reads play sessions, play lists and play media in the MediaPlayDatabase. The insert
 * overrides and getSession run the inherited PlayDao logic inside one database transaction. The
 * delete and the two mode updates each reuse one statement holder, bind their arguments and
 * execute inside a transaction. The three queries map joined rows into PlayList and PlayMedia
 * objects. Each query and update releases its cursor, statement or prepared statement in a finally
 * block, so a failure while executing or mapping still frees them.
 */
package com.tencent.blackkey.media.dao;

import android.database.Cursor;

import androidx.j.a.f_2;
import androidx.room.b.b_2;
import androidx.room.b.c_2;
import androidx.room.h_2;
import androidx.room.k;
import androidx.room.n;

import com.tencent.blackkey.media.persistence.MediaPlayDatabase;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import dordara.paradox.data.entity.PlayListInfo;
import dordara.paradox.data.entity.PlayMediaInfo;
import dordara.paradox.data.entity.PlaySessionInfo;
import dordara.paradox.data.store.model.LocalFileInfo;
import dordara.paradox.data.store.model.PlayList;
import dordara.paradox.data.store.model.PlayMedia;

public final class PlayDaoImpl extends PlayDao {
    /**
     * Typed as h_2 for the transaction and statement calls; it is the same object handed to super.
     */
    private final h_2 __database;
    /**
     * Each of the three holders is built once per DAO and supplies its SQL through od(). The
     * statement taken from it with ot() is passed back through a(...) after every use.
     */
    private final n __preparedStmtOfDeletePlayList;
    private final n __preparedStmtOfShiftMode;
    private final n __preparedStmtOfRepeatMode;

    public PlayDaoImpl(MediaPlayDatabase __db) {
        super(__db);
        this.__database = __db;
        this.__preparedStmtOfDeletePlayList = new n(__db) {
            @Override
            public final String od() {
                return "DELETE FROM PlayList WHERE playSessionId=?";
            }
        };
        this.__preparedStmtOfShiftMode = new n(__db) {
            @Override
            public final String od() {
                // UPDATE OR ABORT makes a constraint conflict abort this statement rather than
                // replace or ignore the row.
                return "UPDATE OR ABORT PlaySession SET `shiftMode`=? WHERE id=?";
            }
        };
        this.__preparedStmtOfRepeatMode = new n(__db) {
            @Override
            public final String od() {
                return "UPDATE OR ABORT PlaySession SET `repeatMode`=? WHERE id=?";
            }
        };
    }

    @Override
    public final PlaySessionInfo insertSession(PlaySessionInfo playQueueInfo) {
        // The transaction begins before the super call, so every write the inherited logic makes
        // lands in one transaction. If that call throws, setTransactionSuccessful is skipped and
        // endTransaction in finally ends the transaction without committing.
        this.__database.beginTransaction();

        PlaySessionInfo session;
        try {
            session = super.insertSession(playQueueInfo);
            this.__database.setTransactionSuccessful();
        } finally {
            this.__database.endTransaction();
        }

        return session;
    }

    @Override
    public final void insertPlayList(PlayListInfo playListInfo, long playSessionId) {
        // Same wrapping as insertSession, around the inherited play-list insert.
        this.__database.beginTransaction();

        try {
            super.insertPlayList(playListInfo, playSessionId);
            this.__database.setTransactionSuccessful();
        } finally {
            this.__database.endTransaction();
        }

    }

    @Override
    public final void insertPlayMedia(Collection<PlayMediaInfo> medias, long playListId) {
        // The writes for the whole collection share this one transaction, so they commit together
        // or not at all.
        this.__database.beginTransaction();

        try {
            super.insertPlayMedia(medias, playListId);
            this.__database.setTransactionSuccessful();
        } finally {
            this.__database.endTransaction();
        }

    }

    @Override
    public final PlaySessionInfo getSession(long sessionId, int currentIndex) {
        // This call only reads, but the transaction groups every query the super call makes, so
        // they all run against one state of the database.
        this.__database.beginTransaction();

        PlaySessionInfo session;
        try {
            session = super.getSession(sessionId, currentIndex);
            this.__database.setTransactionSuccessful();
        } finally {
            this.__database.endTransaction();
        }

        return session;
    }

    @Override
    public final void deletePlayList(long playSessionId) {
        // Deletes every PlayList row whose playSessionId matches. When none match, nothing
        // changes, and the row count returned by executeUpdateDelete is ignored.
        this.__database.on();
        f_2 _stmt = this.__preparedStmtOfDeletePlayList.ot();

        _stmt.bindLong(1, playSessionId);

        this.__database.beginTransaction();

        try {
            _stmt.executeUpdateDelete();
            this.__database.setTransactionSuccessful();
        } finally {
            this.__database.endTransaction();
            // This runs in finally, after endTransaction, so the statement goes back to its holder
            // whether the delete succeeded or threw.
            this.__preparedStmtOfDeletePlayList.a(_stmt);
        }

    }

    @Override
    public final void updateShiftMode(long id, int mode) {
        this.__database.on();
        f_2 _stmt = this.__preparedStmtOfShiftMode.ot();

        // Placeholder 1 takes the new shiftMode and placeholder 2 the row id, following the SQL
        // order. For example, updateShiftMode(5, 2) sets shiftMode=2 on the PlaySession with id 5,
        // and does nothing if no such row exists.
        _stmt.bindLong(1, mode);
        _stmt.bindLong(2, id);

        this.__database.beginTransaction();

        try {
            _stmt.executeUpdateDelete();
            this.__database.setTransactionSuccessful();
        } finally {
            this.__database.endTransaction();
            this.__preparedStmtOfShiftMode.a(_stmt);
        }

    }

    @Override
    public final void updateRepeatMode(long id, int mode) {
        this.__database.on();
        f_2 _stmt = this.__preparedStmtOfRepeatMode.ot();

        // Same binding order as updateShiftMode, here for the repeatMode column.
        _stmt.bindLong(1, mode);
        _stmt.bindLong(2, id);

        this.__database.beginTransaction();

        try {
            _stmt.executeUpdateDelete();
            this.__database.setTransactionSuccessful();
        } finally {
            this.__database.endTransaction();
            this.__preparedStmtOfRepeatMode.a(_stmt);
        }

    }

    @Override
    public final List<PlayList> getPlayListsBySession(long sessionId) {
        // The 1 passed with the SQL is the count of ? placeholders. The join keeps only the play
        // lists linked to this session through PlaySessionPlayList.
        k _statement = k.g("SELECT * FROM PlayList INNER JOIN PlaySessionPlayList ON PlayList.id=PlaySessionPlayList.playListId WHERE PlaySessionPlayList.playSessionId=?", 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, sessionId);
        this.__database.on();
        Cursor _cursor = c_2.a(this.__database, _statement, false, null);

        List<PlayList> _result;
        try {
            // Column indexes are looked up by name once, before the loop, and reused for every
            // row.
            int _cursorIndexOfPlaySessionId = b_2.b(_cursor, "playSessionId");
            int _cursorIndexOfType = b_2.b(_cursor, "type");
            int _cursorIndexOfPlayIndex = b_2.b(_cursor, "playIndex");
            int _cursorIndexOfId = b_2.b(_cursor, "id");
            int _cursorIndexOfPlaySessionId_1 = b_2.b(_cursor, "playSessionId");
            // The list is presized to the row count. A session with no linked lists yields an
            // empty list, never null.
            _result = new ArrayList<>(_cursor.getCount());

            PlayList _item;
            while (_cursor.moveToNext()) {
                // The id goes through the constructor, and the other fields are set on the new
                // object afterwards.
                _item = new PlayList(_cursor.getLong(_cursorIndexOfId));
                long _tmpPlaySessionId = _cursor.getLong(_cursorIndexOfPlaySessionId);
                _item.playSessionId = _tmpPlaySessionId;
                int _tmpType = _cursor.getInt(_cursorIndexOfType);
                _item.type = _tmpType;
                int _tmpPlayIndex = _cursor.getInt(_cursorIndexOfPlayIndex);
                _item.playIndex = _tmpPlayIndex;
                // This second read of playSessionId, taken from an index looked up by the same
                // name, overwrites the value set above.
                long _tmpPlaySessionId_1 = _cursor.getLong(_cursorIndexOfPlaySessionId_1);
                _item.playSessionId = _tmpPlaySessionId_1;
                _result.add(_item);
            }
        } finally {
            // Closing and releasing in finally means an exception while mapping rows still frees
            // the cursor and the statement.
            _cursor.close();
            _statement.release();
        }

        return _result;
    }

    @Override
    public final List<PlayMedia> getPlayMediaPage(long playListId, int pageSize, int pageIndex) {
        // The three bound values fill the placeholders in order: list id, LIMIT, OFFSET. pageIndex
        // goes to OFFSET unchanged, so it counts rows to skip. For example, playListId 7, pageSize
        // 20 and pageIndex 40 return the 41st to 60th entries by playMediaIndexInList.
        k _statement = k.g("SELECT * FROM PlayMedia INNER JOIN PlayListPlayMedia ON PlayMedia.id=PlayListPlayMedia.playMediaId WHERE PlayListPlayMedia.playListId=? ORDER BY PlayListPlayMedia.playMediaIndexInList ASC LIMIT ? OFFSET ?", 3);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, playListId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, pageSize);
        _argIndex = 3;
        _statement.bindLong(_argIndex, pageIndex);
        this.__database.on();
        Cursor _cursor = c_2.a(this.__database, _statement, false, null);

        List<PlayMedia> _result;
        try {
            int _cursorIndexOfUri = b_2.b(_cursor, "uri");
            int _cursorIndexOfPlayListId = b_2.b(_cursor, "playListId");
            int _cursorIndexOfNextPlay = b_2.b(_cursor, "isNextPlay");
            int _cursorIndexOfId = b_2.b(_cursor, "id");
            int _cursorIndexOfLocalPath = b_2.b(_cursor, "localPath");
            int _cursorIndexOfLocalQuality = b_2.b(_cursor, "localQuality");
            int _cursorIndexOfPlayListId_1 = b_2.b(_cursor, "playListId");
            _result = new ArrayList<>(_cursor.getCount());

            while (_cursor.moveToNext()) {
                String _tmpUri = _cursor.getString(_cursorIndexOfUri);
                long _tmpPlayListId = _cursor.getLong(_cursorIndexOfPlayListId);
                // The flag is stored as an integer, and any non-zero value reads as true.
                boolean _tmpIsNextPlay = _cursor.getInt(_cursorIndexOfNextPlay) != 0;
                long _tmpId = _cursor.getLong(_cursorIndexOfId);
                _cursor.getLong(_cursorIndexOfPlayListId_1);
                LocalFileInfo _tmpLocalFileInfo;
                // A LocalFileInfo is built when either localPath or localQuality holds a value.
                // The media gets none only when both are NULL.
                if (_cursor.isNull(_cursorIndexOfLocalPath) && _cursor.isNull(_cursorIndexOfLocalQuality)) {
                    _tmpLocalFileInfo = null;
                } else {
                    String _tmpPath = _cursor.getString(_cursorIndexOfLocalPath);
                    int _tmpQuality = _cursor.getInt(_cursorIndexOfLocalQuality);
                    _tmpLocalFileInfo = new LocalFileInfo(_tmpPath, _tmpQuality);
                }

                // The constructor takes the id, uri, play list id and next-play flag.
                // localFileInfo, which may be null, is set afterwards.
                PlayMedia _item = new PlayMedia(_tmpId, _tmpUri, _tmpPlayListId, _tmpIsNextPlay);
                _item.localFileInfo = _tmpLocalFileInfo;
                _result.add(_item);
            }
        } finally {
            _cursor.close();
            _statement.release();
        }

        return _result;
    }

    @Override
    public final List<PlayMedia> getPlayMediaBySession(long playListId) {
        // Runs the same query and row mapping as getPlayMediaPage but without LIMIT and OFFSET, so
        // every entry of the list comes back ordered by playMediaIndexInList. The argument is
        // matched against PlayListPlayMedia.playListId.
        k _statement = k.g("SELECT * FROM PlayMedia INNER JOIN PlayListPlayMedia ON PlayMedia.id=PlayListPlayMedia.playMediaId WHERE PlayListPlayMedia.playListId=? ORDER BY PlayListPlayMedia.playMediaIndexInList ASC", 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, playListId);
        this.__database.on();
        Cursor _cursor = c_2.a(this.__database, _statement, false, null);

        List<PlayMedia> _result;
        try {
            int _cursorIndexOfUri = b_2.b(_cursor, "uri");
            int _cursorIndexOfPlayListId = b_2.b(_cursor, "playListId");
            int _cursorIndexOfNextPlay = b_2.b(_cursor, "isNextPlay");
            int _cursorIndexOfId = b_2.b(_cursor, "id");
            int _cursorIndexOfLocalPath = b_2.b(_cursor, "localPath");
            int _cursorIndexOfLocalQuality = b_2.b(_cursor, "localQuality");
            int _cursorIndexOfPlayListId_1 = b_2.b(_cursor, "playListId");
            _result = new ArrayList<>(_cursor.getCount());

            while (_cursor.moveToNext()) {
                String _tmpUri = _cursor.getString(_cursorIndexOfUri);
                long _tmpPlayListId = _cursor.getLong(_cursorIndexOfPlayListId);
                boolean _tmpIsNextPlay = _cursor.getInt(_cursorIndexOfNextPlay) != 0;
                long _tmpId = _cursor.getLong(_cursorIndexOfId);
                _cursor.getLong(_cursorIndexOfPlayListId_1);
                LocalFileInfo _tmpLocalFileInfo;
                if (_cursor.isNull(_cursorIndexOfLocalPath) && _cursor.isNull(_cursorIndexOfLocalQuality)) {
                    _tmpLocalFileInfo = null;
                } else {
                    String _tmpPath = _cursor.getString(_cursorIndexOfLocalPath);
                    int _tmpQuality = _cursor.getInt(_cursorIndexOfLocalQuality);
                    _tmpLocalFileInfo = new LocalFileInfo(_tmpPath, _tmpQuality);
                }

                PlayMedia _item = new PlayMedia(_tmpId, _tmpUri, _tmpPlayListId, _tmpIsNextPlay);
                _item.localFileInfo = _tmpLocalFileInfo;
                _result.add(_item);
            }
        } finally {
            _cursor.close();
            _statement.release();
        }

        return _result;
    }
}

/*
 * Keeps the link table that marks songs as local and gives each one an order value, and reads
 * those songs back as Song objects. The constructor builds three statement adapters once and
 * reuses them; each binds a LocalSongRelate's key, and for insert and update also its order, into
 * fixed SQL. Every write method wraps its adapter call in a begin, mark-successful, end
 * transaction sequence. queryLocalSongs joins the song table to the link table and rebuilds each
 * Song field by field from the cursor.
 */
package com.tencent.component.song.persistence;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.tencent.component.song.Song;
import com.tencent.component.song.definition.SongType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import dordara.paradox.data.store.model.LocalFileInfo;

/**
 * The adapter fields are held without type arguments, so calls that pass a LocalSongRelate through
 * them need the unchecked suppression.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class LocalSongRelateDaoImpl extends LocalSongRelateDao {
  // Held as the general database type so the write methods can drive transactions and the query
  // can run cursors on it.
  private final RoomDatabase db;

  // Writes rows with OR IGNORE, so a key that is already present leaves the existing row and order
  // untouched instead of throwing.
  private final EntityInsertionAdapter insertAdapter;

  // Matches rows by key alone, so the entity's order value plays no part in deciding what is
  // deleted.
  private final EntityDeletionOrUpdateAdapter deleteAdapter;

  // Rewrites the order of the row found by the entity's key; the key is also written back, but
  // with the same value.
  private final EntityDeletionOrUpdateAdapter updateAdapter;

  public LocalSongRelateDaoImpl(SongDatabase db) {
    super(db);
    this.db = db;
    this.insertAdapter = new EntityInsertionAdapter<LocalSongRelate>(db) {
      @Override
      public String createQuery() {
        // Column order here must match the bind indexes below: index 1 is the key and index 2 is
        // the order.
        return "INSERT OR IGNORE INTO `LocalSongRelate`(`local_song_key`,`local_order`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalSongRelate value) {
        stmt.bindLong(1, value.localSongKey);
        stmt.bindLong(2, value.localOrder);
      }
    };
    this.deleteAdapter = new EntityDeletionOrUpdateAdapter<LocalSongRelate>(db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `LocalSongRelate` WHERE `local_song_key` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalSongRelate value) {
        stmt.bindLong(1, value.localSongKey);
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<LocalSongRelate>(db) {
      @Override
      public String createQuery() {
        // OR IGNORE makes a constraint conflict skip the change silently rather than abort the
        // surrounding transaction.
        return "UPDATE OR IGNORE `LocalSongRelate` SET `local_song_key` = ?,`local_order` = ? WHERE `local_song_key` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalSongRelate value) {
        // The key is bound both as the new value (index 1) and as the WHERE match (index 3). For
        // key 42 and order 7, this sets order 7 on the row whose key is 42.
        stmt.bindLong(1, value.localSongKey);
        stmt.bindLong(2, value.localOrder);
        stmt.bindLong(3, value.localSongKey);
      }
    };
  }

  @Override
  public long insert(LocalSongRelate entity) {
    // If the adapter throws, setTransactionSuccessful is skipped and endTransaction rolls the
    // write back.
    db.beginTransaction();
    try {
      // When OR IGNORE skips an existing key, the returned id is -1; SongDao's insertNew relies on
      // that same signal to find rows it must update instead.
      long _result = insertAdapter.insertAndReturnId(entity);
      db.setTransactionSuccessful();
      return _result;
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public long[] insertBulkIds(Collection<LocalSongRelate> entity) {
    db.beginTransaction();
    try {
      // Ids come back in the collection's iteration order, one per entity, with -1 for each entity
      // whose key was already present.
      long[] _result = insertAdapter.insertAndReturnIdsArray(entity);
      db.setTransactionSuccessful();
      return _result;
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void delete(LocalSongRelate value) {
    db.beginTransaction();
    try {
      // Deleting a key that has no row is not an error; nothing changes and the transaction still
      // commits.
      deleteAdapter.handle(value);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public int update(LocalSongRelate entity) {
    db.beginTransaction();
    try {
      int _total = 0;
      // handle returns the number of rows changed, so the result is 0 when no row has this key or
      // when the OR IGNORE clause skipped the change.
      _total += updateAdapter.handle(entity);
      db.setTransactionSuccessful();
      return _total;
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void updateBulk(Collection<LocalSongRelate> entity) {
    db.beginTransaction();
    try {
      // All entities are updated inside one transaction, so a throw partway through undoes the
      // earlier updates in the batch as well.
      updateAdapter.handleMultiple(entity);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public List<Song> queryLocalSongs() {
    // The inner join drops link rows that have no matching song and songs that have no link row.
    // The songId filter drops songs whose id is 0 or negative. DESC puts the highest order first:
    // orders 1, 5 and 3 come back as 5, 3, 1.
    final String _sql = "SELECT song.* FROM song INNER JOIN localsongrelate ON song.songKey = localsongrelate.local_song_key WHERE song.songId > 0 ORDER BY localsongrelate.`local_order` DESC";
    // The query has no bind arguments, hence 0. The statement comes from a shared pool and must be
    // released in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = db.query(_statement);
    try {
      // Column positions are resolved once before the loop. A column missing from the song table
      // throws here, before any row is read.
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfAlbumId = _cursor.getColumnIndexOrThrow("albumId");
      final int _cursorIndexOfAlbumMid = _cursor.getColumnIndexOrThrow("albumMid");
      final int _cursorIndexOfAlbumName = _cursor.getColumnIndexOrThrow("albumName");
      final int _cursorIndexOfAlbumDisplayName = _cursor.getColumnIndexOrThrow("albumDisplayName");
      final int _cursorIndexOfSingers = _cursor.getColumnIndexOrThrow("singers");
      final int _cursorIndexOfMid = _cursor.getColumnIndexOrThrow("mid");
      final int _cursorIndexOfMediaMid = _cursor.getColumnIndexOrThrow("mediaMid");
      final int _cursorIndexOfMvid = _cursor.getColumnIndexOrThrow("mvid");
      final int _cursorIndexOfMvWatchId = _cursor.getColumnIndexOrThrow("mvWatchId");
      final int _cursorIndexOfMvWatchType = _cursor.getColumnIndexOrThrow("mvWatchType");
      final int _cursorIndexOfFile = _cursor.getColumnIndexOrThrow("file");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfVolumeGain = _cursor.getColumnIndexOrThrow("volumeGain");
      final int _cursorIndexOfVolumePeak = _cursor.getColumnIndexOrThrow("volumePeak");
      final int _cursorIndexOfVolumeLra = _cursor.getColumnIndexOrThrow("volumeLra");
      final int _cursorIndexOfTryBegin = _cursor.getColumnIndexOrThrow("tryBegin");
      final int _cursorIndexOfTryEnd = _cursor.getColumnIndexOrThrow("tryEnd");
      final int _cursorIndexOfBelongCD = _cursor.getColumnIndexOrThrow("belongCD");
      final int _cursorIndexOfCdIndex = _cursor.getColumnIndexOrThrow("cdIndex");
      final int _cursorIndexOfSongSwitch = _cursor.getColumnIndexOrThrow("songSwitch");
      final int _cursorIndexOfActionIcons = _cursor.getColumnIndexOrThrow("actionIcons");
      final int _cursorIndexOfPayPlay = _cursor.getColumnIndexOrThrow("payPlay");
      final int _cursorIndexOfPayDownload = _cursor.getColumnIndexOrThrow("payDownload");
      final int _cursorIndexOfAlert = _cursor.getColumnIndexOrThrow("alert");
      final int _cursorIndexOfMsgId = _cursor.getColumnIndexOrThrow("msgId");
      final int _cursorIndexOfMsgPay = _cursor.getColumnIndexOrThrow("msgPay");
      final int _cursorIndexOfMsgShare = _cursor.getColumnIndexOrThrow("msgShare");
      final int _cursorIndexOfMsgFav = _cursor.getColumnIndexOrThrow("msgFav");
      final int _cursorIndexOfMsgDownload = _cursor.getColumnIndexOrThrow("msgDownload");
      final int _cursorIndexOfPayTrackMonth = _cursor.getColumnIndexOrThrow("payTrackMonth");
      final int _cursorIndexOfPayTrackPrice = _cursor.getColumnIndexOrThrow("payTrackPrice");
      final int _cursorIndexOfPayAlbumPrice = _cursor.getColumnIndexOrThrow("payAlbumPrice");
      final int _cursorIndexOfPayStatus = _cursor.getColumnIndexOrThrow("payStatus");
      final int _cursorIndexOfSosoUrl = _cursor.getColumnIndexOrThrow("sosoUrl");
      final int _cursorIndexOfDocId = _cursor.getColumnIndexOrThrow("docId");
      final int _cursorIndexOfTryPlayStartTime = _cursor.getColumnIndexOrThrow("tryPlayStartTime");
      final int _cursorIndexOfTryPlayEndTime = _cursor.getColumnIndexOrThrow("tryPlayEndTime");
      final int _cursorIndexOfSongFlag = _cursor.getColumnIndexOrThrow("songFlag");
      final int _cursorIndexOfLastModified = _cursor.getColumnIndexOrThrow("lastModified");
      final int _cursorIndexOfGenre = _cursor.getColumnIndexOrThrow("genre");
      final int _cursorIndexOfTrace = _cursor.getColumnIndexOrThrow("trace");
      final int _cursorIndexOfTjReport = _cursor.getColumnIndexOrThrow("tjReport");
      final int _cursorIndexOfSongKey = _cursor.getColumnIndexOrThrow("songKey");
      final int _cursorIndexOfSongId = _cursor.getColumnIndexOrThrow("songId");
      final int _cursorIndexOfSongType = _cursor.getColumnIndexOrThrow("songType");
      final int _cursorIndexOfFilePath = _cursor.getColumnIndexOrThrow("localPath");
      final int _cursorIndexOfQuality = _cursor.getColumnIndexOrThrow("localQuality");
      // The row count only presizes the list; an empty join yields an empty list, never null.
      final List<Song> _result = new ArrayList<Song>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Song _item;
        final long _tmpSongKey;
        _tmpSongKey = _cursor.getLong(_cursorIndexOfSongKey);
        final long _tmpSongId;
        _tmpSongId = _cursor.getLong(_cursorIndexOfSongId);
        final SongType _tmpType;
        // The stored integer is turned back into a SongType by the Song converter, the same
        // mapping used when the value was written.
        _tmpType = Song.SongTypeConverter.toSongType(_cursor.getInt(_cursorIndexOfSongType));
        final LocalFileInfo _tmpFilePath;
        // A file location is built unless both localPath and localQuality are NULL. If only the
        // path is NULL, a LocalFileInfo with a null path is still made.
        if (_cursor.isNull(_cursorIndexOfFilePath) && _cursor.isNull(_cursorIndexOfQuality)) {
          _tmpFilePath = null;
        } else {
          final String _tmpPath;
          _tmpPath = _cursor.getString(_cursorIndexOfFilePath);
          final int _tmpQuality;
          // Android's cursor reads a NULL quality as 0, so a row with a path but no quality gets
          // quality 0.
          _tmpQuality = _cursor.getInt(_cursorIndexOfQuality);
          _tmpFilePath = new LocalFileInfo(_tmpPath, _tmpQuality);
        }
        // Key, id and type go through the constructor; every other column is copied into a field
        // afterwards. Numeric columns that are NULL arrive as 0 through the primitive getters.
        _item = new Song(_tmpSongKey,_tmpSongId,_tmpType);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.name = _tmpName;
        final long _tmpAlbumId;
        _tmpAlbumId = _cursor.getLong(_cursorIndexOfAlbumId);
        _item.albumId = _tmpAlbumId;
        final String _tmpAlbumMid;
        _tmpAlbumMid = _cursor.getString(_cursorIndexOfAlbumMid);
        _item.albumMid = _tmpAlbumMid;
        final String _tmpAlbumName;
        _tmpAlbumName = _cursor.getString(_cursorIndexOfAlbumName);
        _item.albumName = _tmpAlbumName;
        final String _tmpAlbumDisplayName;
        _tmpAlbumDisplayName = _cursor.getString(_cursorIndexOfAlbumDisplayName);
        _item.albumDisplayName = _tmpAlbumDisplayName;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfSingers);
        // Singers are stored as one text column and turned back into objects by the Song
        // converter, applied through the setter rather than a direct field write.
        _item.setSingers(Song.SingerConverter.toSingers(_tmp));
        final String _tmpMid;
        _tmpMid = _cursor.getString(_cursorIndexOfMid);
        _item.mid = _tmpMid;
        final String _tmpMediaMid;
        _tmpMediaMid = _cursor.getString(_cursorIndexOfMediaMid);
        _item.mediaMid = _tmpMediaMid;
        final String _tmpMvid;
        _tmpMvid = _cursor.getString(_cursorIndexOfMvid);
        _item.mvid = _tmpMvid;
        final long _tmpMvWatchId;
        _tmpMvWatchId = _cursor.getLong(_cursorIndexOfMvWatchId);
        _item.mvWatchId = _tmpMvWatchId;
        final int _tmpMvWatchType;
        _tmpMvWatchType = _cursor.getInt(_cursorIndexOfMvWatchType);
        _item.mvWatchType = _tmpMvWatchType;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfFile);
        // The file column is also text, decoded by the converter and applied through setFile.
        _item.setFile(Song.SongFileConverter.toSongFile(_tmp_1));
        final long _tmpDuration;
        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        _item.duration = _tmpDuration;
        final double _tmpVolumeGain;
        _tmpVolumeGain = _cursor.getDouble(_cursorIndexOfVolumeGain);
        _item.volumeGain = _tmpVolumeGain;
        final double _tmpVolumePeak;
        _tmpVolumePeak = _cursor.getDouble(_cursorIndexOfVolumePeak);
        _item.volumePeak = _tmpVolumePeak;
        final double _tmpVolumeLra;
        _tmpVolumeLra = _cursor.getDouble(_cursorIndexOfVolumeLra);
        _item.volumeLra = _tmpVolumeLra;
        final int _tmpTryBegin;
        _tmpTryBegin = _cursor.getInt(_cursorIndexOfTryBegin);
        _item.tryBegin = _tmpTryBegin;
        final int _tmpTryEnd;
        _tmpTryEnd = _cursor.getInt(_cursorIndexOfTryEnd);
        _item.tryEnd = _tmpTryEnd;
        final int _tmpBelongCD;
        _tmpBelongCD = _cursor.getInt(_cursorIndexOfBelongCD);
        _item.belongCD = _tmpBelongCD;
        final String _tmpCdIndex;
        _tmpCdIndex = _cursor.getString(_cursorIndexOfCdIndex);
        _item.cdIndex = _tmpCdIndex;
        final int _tmpSongSwitch;
        _tmpSongSwitch = _cursor.getInt(_cursorIndexOfSongSwitch);
        _item.songSwitch = _tmpSongSwitch;
        final int _tmpActionIcons;
        _tmpActionIcons = _cursor.getInt(_cursorIndexOfActionIcons);
        _item.actionIcons = _tmpActionIcons;
        final int _tmpPayPlay;
        _tmpPayPlay = _cursor.getInt(_cursorIndexOfPayPlay);
        _item.payPlay = _tmpPayPlay;
        final int _tmpPayDownload;
        _tmpPayDownload = _cursor.getInt(_cursorIndexOfPayDownload);
        _item.payDownload = _tmpPayDownload;
        final int _tmpAlert;
        _tmpAlert = _cursor.getInt(_cursorIndexOfAlert);
        _item.alert = _tmpAlert;
        final int _tmpMsgId;
        _tmpMsgId = _cursor.getInt(_cursorIndexOfMsgId);
        _item.msgId = _tmpMsgId;
        final int _tmpMsgPay;
        _tmpMsgPay = _cursor.getInt(_cursorIndexOfMsgPay);
        _item.msgPay = _tmpMsgPay;
        final int _tmpMsgShare;
        _tmpMsgShare = _cursor.getInt(_cursorIndexOfMsgShare);
        _item.msgShare = _tmpMsgShare;
        final int _tmpMsgFav;
        _tmpMsgFav = _cursor.getInt(_cursorIndexOfMsgFav);
        _item.msgFav = _tmpMsgFav;
        final int _tmpMsgDownload;
        _tmpMsgDownload = _cursor.getInt(_cursorIndexOfMsgDownload);
        _item.msgDownload = _tmpMsgDownload;
        final int _tmpPayTrackMonth;
        _tmpPayTrackMonth = _cursor.getInt(_cursorIndexOfPayTrackMonth);
        _item.payTrackMonth = _tmpPayTrackMonth;
        final int _tmpPayTrackPrice;
        _tmpPayTrackPrice = _cursor.getInt(_cursorIndexOfPayTrackPrice);
        _item.payTrackPrice = _tmpPayTrackPrice;
        final int _tmpPayAlbumPrice;
        _tmpPayAlbumPrice = _cursor.getInt(_cursorIndexOfPayAlbumPrice);
        _item.payAlbumPrice = _tmpPayAlbumPrice;
        final int _tmpPayStatus;
        _tmpPayStatus = _cursor.getInt(_cursorIndexOfPayStatus);
        _item.payStatus = _tmpPayStatus;
        final String _tmpSosoUrl;
        _tmpSosoUrl = _cursor.getString(_cursorIndexOfSosoUrl);
        _item.sosoUrl = _tmpSosoUrl;
        final String _tmpDocId;
        _tmpDocId = _cursor.getString(_cursorIndexOfDocId);
        _item.docId = _tmpDocId;
        final int _tmpTryPlayStartTime;
        _tmpTryPlayStartTime = _cursor.getInt(_cursorIndexOfTryPlayStartTime);
        _item.tryPlayStartTime = _tmpTryPlayStartTime;
        final int _tmpTryPlayEndTime;
        _tmpTryPlayEndTime = _cursor.getInt(_cursorIndexOfTryPlayEndTime);
        _item.tryPlayEndTime = _tmpTryPlayEndTime;
        final int _tmpSongFlag;
        _tmpSongFlag = _cursor.getInt(_cursorIndexOfSongFlag);
        _item.songFlag = _tmpSongFlag;
        final long _tmpLastModified;
        _tmpLastModified = _cursor.getLong(_cursorIndexOfLastModified);
        _item.lastModified = _tmpLastModified;
        final int _tmpGenre;
        _tmpGenre = _cursor.getInt(_cursorIndexOfGenre);
        _item.genre = _tmpGenre;
        final String _tmpTrace;
        _tmpTrace = _cursor.getString(_cursorIndexOfTrace);
        _item.trace = _tmpTrace;
        final String _tmpTjReport;
        _tmpTjReport = _cursor.getString(_cursorIndexOfTjReport);
        _item.tjReport = _tmpTjReport;
        // filePath was worked out before the Song existed and is attached only now, after all
        // other fields.
        _item.filePath = _tmpFilePath;
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled statement run even if a column read throws
      // partway through the rows.
      _cursor.close();
      _statement.release();
    }
  }
}

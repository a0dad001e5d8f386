/*
 * Maps Song objects to and from rows of the song table, overriding the data-access methods
 * declared by SongDao with Room adapters, shared statements and hand-written cursor reads. The
 * constructor builds every adapter and statement once against one database, and all later calls
 * reuse them. The bulk insert and the update each run inside a single transaction per call, so a
 * batch is committed as a whole or rolled back as a whole. Both readers resolve column indexes by
 * name, construct a Song from its key, id and type, then assign the remaining fields. They convert
 * singers, file and type through Song's converters and fold the localPath and localQuality columns
 * into one LocalFileInfo.
 */
package com.tencent.component.song.persistence;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.tencent.component.song.Song;
import com.tencent.component.song.definition.SongType;

import java.util.Collection;

import dordara.paradox.data.store.model.LocalFileInfo;

/**
 * Every field is final and assigned in the constructor, so each instance keeps the same database
 * and the same statement holders for its whole life.
 */
public final class SongDaoImpl extends SongDao {
  /**
   * The SongDatabase passed to the constructor, held as a RoomDatabase; every transaction and
   * cursor query in this class goes through it.
   */
  private final RoomDatabase database;

  /**
   * Inserts Song rows with INSERT OR IGNORE, so a row that would break a table constraint is
   * skipped and the rest of the batch continues.
   */
  private final EntityInsertionAdapter insertionAdapter;

  /**
   * Deletes the single row matched on songKey; only the Song's key is bound.
   */
  private final EntityDeletionOrUpdateAdapter deletionAdapter;

  /**
   * Rewrites every column of the row whose songKey equals the Song's key, using UPDATE OR IGNORE
   * so a constraint clash skips that row instead of throwing.
   */
  private final EntityDeletionOrUpdateAdapter updateAdapter;

  /**
   * Reusable statement that changes localPath in every row holding a given path; the caller must
   * bind that path at index 1 before executing it.
   */
  private final SharedSQLiteStatement clearLocalPathStatement;

  /**
   * Reusable statement that removes every row of the song table.
   */
  private final SharedSQLiteStatement deleteAllStatement;

  /**
   * Room calls each createQuery when that statement is first acquired, so building the holders
   * here only records the SQL and the database they belong to.
   */
  public SongDaoImpl(SongDatabase database) {
    super(database);
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<Song>(database) {
      @Override
      public String createQuery() {
        // The 48 column names and the 48 placeholders must stay in the same order as the bind
        // indexes below; adding a column means extending this list, the VALUES placeholders, both
        // bind methods and both cursor readers.
        return "INSERT OR IGNORE INTO `Song`(`name`,`albumId`,`albumMid`,`albumName`,`albumDisplayName`,`singers`,`mid`,`mediaMid`,`mvid`,`mvWatchId`,`mvWatchType`,`file`,`duration`,`volumeGain`,`volumePeak`,`volumeLra`,`tryBegin`,`tryEnd`,`belongCD`,`cdIndex`,`songSwitch`,`actionIcons`,`payPlay`,`payDownload`,`alert`,`msgId`,`msgPay`,`msgShare`,`msgFav`,`msgDownload`,`payTrackMonth`,`payTrackPrice`,`payAlbumPrice`,`payStatus`,`sosoUrl`,`docId`,`tryPlayStartTime`,`tryPlayEndTime`,`songFlag`,`lastModified`,`genre`,`trace`,`tjReport`,`songKey`,`songId`,`songType`,`localPath`,`localQuality`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills all 48 placeholders from one Song; nullable text fields bind NULL when unset,
      // numeric fields are bound without a check, and localQuality is the only numeric column this
      // path can leave NULL.
      @Override
      public final void bind(SupportSQLiteStatement stmt, Song value) {
        if (value.name == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.name);
        }
        stmt.bindLong(2, value.albumId);
        if (value.albumMid == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.albumMid);
        }
        if (value.albumName == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.albumName);
        }
        if (value.albumDisplayName == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.albumDisplayName);
        }
        final String _tmp;
        // Singers go into one text column holding whatever SingerConverter.toJson returns; a null
        // result from the converter is stored as NULL.
        _tmp = Song.SingerConverter.toJson(value.getSingers());
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp);
        }
        if (value.mid == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.mid);
        }
        if (value.mediaMid == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.mediaMid);
        }
        if (value.mvid == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.mvid);
        }
        stmt.bindLong(10, value.mvWatchId);
        stmt.bindLong(11, value.mvWatchType);
        final String _tmp_1;
        // The song file object is turned into a single text value through SongFileConverter in the
        // same way, with NULL for a null result.
        _tmp_1 = Song.SongFileConverter.toJson(value.getFile());
        if (_tmp_1 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_1);
        }
        stmt.bindLong(13, value.duration);
        // The three volume values are the only columns bound as REAL, so they keep their
        // fractional part.
        stmt.bindDouble(14, value.volumeGain);
        stmt.bindDouble(15, value.volumePeak);
        stmt.bindDouble(16, value.volumeLra);
        stmt.bindLong(17, value.tryBegin);
        stmt.bindLong(18, value.tryEnd);
        stmt.bindLong(19, value.belongCD);
        if (value.cdIndex == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.cdIndex);
        }
        stmt.bindLong(21, value.songSwitch);
        stmt.bindLong(22, value.actionIcons);
        stmt.bindLong(23, value.payPlay);
        stmt.bindLong(24, value.payDownload);
        stmt.bindLong(25, value.alert);
        stmt.bindLong(26, value.msgId);
        stmt.bindLong(27, value.msgPay);
        stmt.bindLong(28, value.msgShare);
        stmt.bindLong(29, value.msgFav);
        stmt.bindLong(30, value.msgDownload);
        stmt.bindLong(31, value.payTrackMonth);
        stmt.bindLong(32, value.payTrackPrice);
        stmt.bindLong(33, value.payAlbumPrice);
        stmt.bindLong(34, value.payStatus);
        if (value.sosoUrl == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.sosoUrl);
        }
        if (value.docId == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, value.docId);
        }
        stmt.bindLong(37, value.tryPlayStartTime);
        stmt.bindLong(38, value.tryPlayEndTime);
        stmt.bindLong(39, value.songFlag);
        stmt.bindLong(40, value.lastModified);
        stmt.bindLong(41, value.genre);
        if (value.trace == null) {
          stmt.bindNull(42);
        } else {
          stmt.bindString(42, value.trace);
        }
        if (value.tjReport == null) {
          stmt.bindNull(43);
        } else {
          stmt.bindString(43, value.tjReport);
        }
        // Index 44 is the songKey column, filled from the key field; this is the value the delete
        // and update adapters later match on.
        stmt.bindLong(44, value.key);
        stmt.bindLong(45, value.songId);
        final int _tmp_2;
        // The enum is stored as the int SongTypeConverter maps it to, the same mapping query uses
        // for its songType argument, so stored and searched values agree.
        _tmp_2 = Song.SongTypeConverter.toInt(value.songType);
        stmt.bindLong(46, _tmp_2);
        // LocalFileInfo is flattened into localPath and localQuality; a null filePath leaves both
        // NULL, which is the one state the readers turn back into a null filePath.
        final LocalFileInfo _tmp_3;
        _tmp_3 = value.filePath;
        if (_tmp_3 != null) {
          // A LocalFileInfo with a null path still stores its quality, so only localQuality is
          // non-NULL and a later read rebuilds a LocalFileInfo with a null path instead of a null
          // filePath.
          if (_tmp_3.path == null) {
            stmt.bindNull(47);
          } else {
            stmt.bindString(47, _tmp_3.path);
          }
          stmt.bindLong(48, _tmp_3.quality);
        } else {
          stmt.bindNull(47);
          stmt.bindNull(48);
        }
      }
    };
    // Only the key is bound, so every other field of the Song handed in has no effect on which row
    // is removed.
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<Song>(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Song` WHERE `songKey` = ?";
      }

      @Override
      public final void bind(SupportSQLiteStatement stmt, Song value) {
        stmt.bindLong(1, value.key);
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<Song>(database) {
      @Override
      public String createQuery() {
        return "UPDATE OR IGNORE `Song` SET `name` = ?,`albumId` = ?,`albumMid` = ?,`albumName` = ?,`albumDisplayName` = ?,`singers` = ?,`mid` = ?,`mediaMid` = ?,`mvid` = ?,`mvWatchId` = ?,`mvWatchType` = ?,`file` = ?,`duration` = ?,`volumeGain` = ?,`volumePeak` = ?,`volumeLra` = ?,`tryBegin` = ?,`tryEnd` = ?,`belongCD` = ?,`cdIndex` = ?,`songSwitch` = ?,`actionIcons` = ?,`payPlay` = ?,`payDownload` = ?,`alert` = ?,`msgId` = ?,`msgPay` = ?,`msgShare` = ?,`msgFav` = ?,`msgDownload` = ?,`payTrackMonth` = ?,`payTrackPrice` = ?,`payAlbumPrice` = ?,`payStatus` = ?,`sosoUrl` = ?,`docId` = ?,`tryPlayStartTime` = ?,`tryPlayEndTime` = ?,`songFlag` = ?,`lastModified` = ?,`genre` = ?,`trace` = ?,`tjReport` = ?,`songKey` = ?,`songId` = ?,`songType` = ?,`localPath` = ?,`localQuality` = ? WHERE `songKey` = ?";
      }

      // Binds the first 48 placeholders exactly as the insertion adapter does, then the WHERE key
      // at 49; the two bind methods must stay identical or the SET list will receive values in the
      // wrong columns.
      @Override
      public final void bind(SupportSQLiteStatement stmt, Song value) {
        if (value.name == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.name);
        }
        stmt.bindLong(2, value.albumId);
        if (value.albumMid == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.albumMid);
        }
        if (value.albumName == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.albumName);
        }
        if (value.albumDisplayName == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.albumDisplayName);
        }
        final String _tmp;
        _tmp = Song.SingerConverter.toJson(value.getSingers());
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp);
        }
        if (value.mid == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.mid);
        }
        if (value.mediaMid == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.mediaMid);
        }
        if (value.mvid == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.mvid);
        }
        stmt.bindLong(10, value.mvWatchId);
        stmt.bindLong(11, value.mvWatchType);
        final String _tmp_1;
        _tmp_1 = Song.SongFileConverter.toJson(value.getFile());
        if (_tmp_1 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_1);
        }
        stmt.bindLong(13, value.duration);
        stmt.bindDouble(14, value.volumeGain);
        stmt.bindDouble(15, value.volumePeak);
        stmt.bindDouble(16, value.volumeLra);
        stmt.bindLong(17, value.tryBegin);
        stmt.bindLong(18, value.tryEnd);
        stmt.bindLong(19, value.belongCD);
        if (value.cdIndex == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.cdIndex);
        }
        stmt.bindLong(21, value.songSwitch);
        stmt.bindLong(22, value.actionIcons);
        stmt.bindLong(23, value.payPlay);
        stmt.bindLong(24, value.payDownload);
        stmt.bindLong(25, value.alert);
        stmt.bindLong(26, value.msgId);
        stmt.bindLong(27, value.msgPay);
        stmt.bindLong(28, value.msgShare);
        stmt.bindLong(29, value.msgFav);
        stmt.bindLong(30, value.msgDownload);
        stmt.bindLong(31, value.payTrackMonth);
        stmt.bindLong(32, value.payTrackPrice);
        stmt.bindLong(33, value.payAlbumPrice);
        stmt.bindLong(34, value.payStatus);
        if (value.sosoUrl == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.sosoUrl);
        }
        if (value.docId == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, value.docId);
        }
        stmt.bindLong(37, value.tryPlayStartTime);
        stmt.bindLong(38, value.tryPlayEndTime);
        stmt.bindLong(39, value.songFlag);
        stmt.bindLong(40, value.lastModified);
        stmt.bindLong(41, value.genre);
        if (value.trace == null) {
          stmt.bindNull(42);
        } else {
          stmt.bindString(42, value.trace);
        }
        if (value.tjReport == null) {
          stmt.bindNull(43);
        } else {
          stmt.bindString(43, value.tjReport);
        }
        // songKey is both rewritten at 44 and matched at 49 from the same field, so an update
        // keeps the row under the key it was found by.
        stmt.bindLong(44, value.key);
        stmt.bindLong(45, value.songId);
        final int _tmp_2;
        _tmp_2 = Song.SongTypeConverter.toInt(value.songType);
        stmt.bindLong(46, _tmp_2);
        final LocalFileInfo _tmp_3;
        _tmp_3 = value.filePath;
        if (_tmp_3 != null) {
          if (_tmp_3.path == null) {
            stmt.bindNull(47);
          } else {
            stmt.bindString(47, _tmp_3.path);
          }
          stmt.bindLong(48, _tmp_3.quality);
        } else {
          stmt.bindNull(47);
          stmt.bindNull(48);
        }
        // WHERE clause key
        stmt.bindLong(49, value.key);
      }
    };
    this.clearLocalPathStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // Matched rows get an empty localPath rather than NULL and keep their localQuality, so a
        // later read still builds a LocalFileInfo for them, since only two NULL columns produce a
        // null filePath.
        final String _query = "UPDATE song SET localPath= \"\" WHERE localPath=?";
        return _query;
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // Has no WHERE clause, so one execution empties the whole table.
        final String _query = "DELETE FROM song";
        return _query;
      }
    };
  }

  /**
   * Returns one row id per Song, in the collection's iteration order; an empty collection gives a
   * zero-length array, and on Android's SQLite a row skipped by OR IGNORE reports -1 in its slot.
   */
  @Override
  public final long[] insertBulkIds(Collection<Song> songs) {
    // setTransactionSuccessful is reached only if every insert returns; endTransaction in finally
    // then commits, or rolls back every row of the batch when an exception escaped.
    database.beginTransaction();
    try {
      // insertAndReturnIdsArray binds and executes the insert once per Song, writing each result
      // at the matching position of the array.
      final long[] _result = insertionAdapter.insertAndReturnIdsArray(songs);
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Writes each Song back over its existing row by songKey within one transaction, with the same
   * commit-or-roll-back rule as insertBulkIds; a Song without a row is not inserted.
   */
  @Override
  public final void update(Collection<Song> songs) {
    database.beginTransaction();
    try {
      // handleMultiple binds and runs the update once per Song; the changed-row count it returns
      // is dropped, so a Song whose key matches no row goes by without any signal.
      updateAdapter.handleMultiple(songs);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Returns the first row with both the given songId and songType, or null when none exists; rows
   * sharing a songId under different types are found separately.
   */
  @Override
  public final Song query(long songId, SongType songType) {
    final String _sql = "SELECT * FROM song WHERE songId = ? AND songType = ? LIMIT 1";
    final int _argCount = 2;
    // The query object is taken from Room's shared pool and must be released, which the finally
    // block does after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, songId);
    _argIndex = 2;
    final int _tmp;
    // songType is bound as the converter's int, matching how the insertion adapter stored it.
    _tmp = Song.SongTypeConverter.toInt(songType);
    _statement.bindLong(_argIndex, _tmp);
    final Cursor _cursor = database.query(_statement);
    try {
      // getColumnIndexOrThrow throws IllegalArgumentException when a column is missing, so a table
      // without any of these 48 columns fails here before any field is read.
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
      final int _cursorIndexOfLocalPath = _cursor.getColumnIndexOrThrow("localPath");
      final int _cursorIndexOfLocalQuality = _cursor.getColumnIndexOrThrow("localQuality");
      final Song _result;
      // LIMIT 1 gives at most one row; moveToFirst returns false on an empty result, which leads
      // to the null return below.
      if(_cursor.moveToFirst()) {
        final long _tmpSongKey;
        // Key, id and type are read first because they are the arguments of the Song constructor;
        // every other field is assigned after construction.
        _tmpSongKey = _cursor.getLong(_cursorIndexOfSongKey);
        final long _tmpSongId;
        _tmpSongId = _cursor.getLong(_cursorIndexOfSongId);
        final SongType _tmpSongType;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSongType);
        _tmpSongType = Song.SongTypeConverter.toSongType(_tmp_1);
        // The embedded local file info is absent only when both of its columns are null
        final LocalFileInfo _tmpPair;
        if (_cursor.isNull(_cursorIndexOfLocalPath) && _cursor.isNull(_cursorIndexOfLocalQuality)) {
          _tmpPair = null;
        } else {
          final String _tmp_2;
          // Reached when at least one local column is non-NULL; the other still reads back,
          // getString giving null and getInt giving 0 for NULL on Android's cursor, so a row with
          // a path and a NULL quality yields quality 0.
          _tmp_2 = _cursor.getString(_cursorIndexOfLocalPath);
          final int _tmp_3;
          _tmp_3 = _cursor.getInt(_cursorIndexOfLocalQuality);
          _tmpPair = new LocalFileInfo(_tmp_2, _tmp_3);
        }
        _result = new Song(_tmpSongKey, _tmpSongId, _tmpSongType);
        _result.name = _cursor.getString(_cursorIndexOfName);
        _result.albumId = _cursor.getLong(_cursorIndexOfAlbumId);
        _result.albumMid = _cursor.getString(_cursorIndexOfAlbumMid);
        _result.albumName = _cursor.getString(_cursorIndexOfAlbumName);
        _result.albumDisplayName = _cursor.getString(_cursorIndexOfAlbumDisplayName);
        // Singers and file are parsed back from their stored text by the converters that wrote
        // them; a NULL column hands null to the converter.
        _result.setSingers(Song.SingerConverter.toSingers(_cursor.getString(_cursorIndexOfSingers)));
        _result.mid = _cursor.getString(_cursorIndexOfMid);
        _result.mediaMid = _cursor.getString(_cursorIndexOfMediaMid);
        _result.mvid = _cursor.getString(_cursorIndexOfMvid);
        _result.mvWatchId = _cursor.getLong(_cursorIndexOfMvWatchId);
        _result.mvWatchType = _cursor.getInt(_cursorIndexOfMvWatchType);
        _result.setFile(Song.SongFileConverter.toSongFile(_cursor.getString(_cursorIndexOfFile)));
        _result.duration = _cursor.getLong(_cursorIndexOfDuration);
        _result.volumeGain = _cursor.getDouble(_cursorIndexOfVolumeGain);
        _result.volumePeak = _cursor.getDouble(_cursorIndexOfVolumePeak);
        _result.volumeLra = _cursor.getDouble(_cursorIndexOfVolumeLra);
        _result.tryBegin = _cursor.getInt(_cursorIndexOfTryBegin);
        _result.tryEnd = _cursor.getInt(_cursorIndexOfTryEnd);
        _result.belongCD = _cursor.getInt(_cursorIndexOfBelongCD);
        _result.cdIndex = _cursor.getString(_cursorIndexOfCdIndex);
        _result.songSwitch = _cursor.getInt(_cursorIndexOfSongSwitch);
        _result.actionIcons = _cursor.getInt(_cursorIndexOfActionIcons);
        _result.payPlay = _cursor.getInt(_cursorIndexOfPayPlay);
        _result.payDownload = _cursor.getInt(_cursorIndexOfPayDownload);
        _result.alert = _cursor.getInt(_cursorIndexOfAlert);
        _result.msgId = _cursor.getInt(_cursorIndexOfMsgId);
        _result.msgPay = _cursor.getInt(_cursorIndexOfMsgPay);
        _result.msgShare = _cursor.getInt(_cursorIndexOfMsgShare);
        _result.msgFav = _cursor.getInt(_cursorIndexOfMsgFav);
        _result.msgDownload = _cursor.getInt(_cursorIndexOfMsgDownload);
        _result.payTrackMonth = _cursor.getInt(_cursorIndexOfPayTrackMonth);
        _result.payTrackPrice = _cursor.getInt(_cursorIndexOfPayTrackPrice);
        _result.payAlbumPrice = _cursor.getInt(_cursorIndexOfPayAlbumPrice);
        _result.payStatus = _cursor.getInt(_cursorIndexOfPayStatus);
        _result.sosoUrl = _cursor.getString(_cursorIndexOfSosoUrl);
        _result.docId = _cursor.getString(_cursorIndexOfDocId);
        _result.tryPlayStartTime = _cursor.getInt(_cursorIndexOfTryPlayStartTime);
        _result.tryPlayEndTime = _cursor.getInt(_cursorIndexOfTryPlayEndTime);
        _result.songFlag = _cursor.getInt(_cursorIndexOfSongFlag);
        _result.lastModified = _cursor.getLong(_cursorIndexOfLastModified);
        _result.genre = _cursor.getInt(_cursorIndexOfGenre);
        _result.trace = _cursor.getString(_cursorIndexOfTrace);
        _result.tjReport = _cursor.getString(_cursorIndexOfTjReport);
        // filePath is set last from the pair built above, and is null only when both local columns
        // were NULL.
        _result.filePath = _tmpPair;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled statement is released, and both steps run even when
      // a read throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every stored songKey in the order SQLite yields rows, which is not fixed since there
   * is no ORDER BY; an empty table yields a zero-length array.
   */
  @Override
  public final long[] allKeys() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT songKey FROM song", 0);
    final Cursor _cursor = database.query(_statement);
    try {
      // The array is sized from getCount up front and each moveToNext fills the next slot from
      // column 0, the only column selected, so the index ends equal to the length.
      final long[] _result = new long[_cursor.getCount()];
      int _index = 0;
      while (_cursor.moveToNext()) {
        _result[_index++] = _cursor.getLong(0);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Fetches the row whose songKey matches and reads it with the same mapping as query, or returns
   * null when no row has that key.
   */
  @Override
  public final Song query0(long songKey) {
    // No LIMIT is applied, yet only one row is read, since moveToFirst is the single cursor move
    // below.
    final String _sql = "SELECT * FROM song WHERE songKey = ?";
    final int _argCount = 1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, songKey);
    final Cursor _cursor = database.query(_statement);
    try {
      // Uses the same name-based lookup and field mapping as query; the two readers must change
      // together whenever a column is added or renamed.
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
      final int _cursorIndexOfLocalPath = _cursor.getColumnIndexOrThrow("localPath");
      final int _cursorIndexOfLocalQuality = _cursor.getColumnIndexOrThrow("localQuality");
      final Song _result;
      if(_cursor.moveToFirst()) {
        final long _tmpSongKey;
        _tmpSongKey = _cursor.getLong(_cursorIndexOfSongKey);
        final long _tmpSongId;
        _tmpSongId = _cursor.getLong(_cursorIndexOfSongId);
        final SongType _tmpSongType;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSongType);
        _tmpSongType = Song.SongTypeConverter.toSongType(_tmp);
        // The embedded local file info is absent only when both of its columns are null
        final LocalFileInfo _tmpPair;
        if (_cursor.isNull(_cursorIndexOfLocalPath) && _cursor.isNull(_cursorIndexOfLocalQuality)) {
          _tmpPair = null;
        } else {
          final String _tmp_1;
          _tmp_1 = _cursor.getString(_cursorIndexOfLocalPath);
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfLocalQuality);
          _tmpPair = new LocalFileInfo(_tmp_1, _tmp_2);
        }
        // The Song is built from the stored key, so the object returned can go straight to the
        // update or delete adapters, which bind that key.
        _result = new Song(_tmpSongKey, _tmpSongId, _tmpSongType);
        _result.name = _cursor.getString(_cursorIndexOfName);
        _result.albumId = _cursor.getLong(_cursorIndexOfAlbumId);
        _result.albumMid = _cursor.getString(_cursorIndexOfAlbumMid);
        _result.albumName = _cursor.getString(_cursorIndexOfAlbumName);
        _result.albumDisplayName = _cursor.getString(_cursorIndexOfAlbumDisplayName);
        _result.setSingers(Song.SingerConverter.toSingers(_cursor.getString(_cursorIndexOfSingers)));
        _result.mid = _cursor.getString(_cursorIndexOfMid);
        _result.mediaMid = _cursor.getString(_cursorIndexOfMediaMid);
        _result.mvid = _cursor.getString(_cursorIndexOfMvid);
        _result.mvWatchId = _cursor.getLong(_cursorIndexOfMvWatchId);
        _result.mvWatchType = _cursor.getInt(_cursorIndexOfMvWatchType);
        _result.setFile(Song.SongFileConverter.toSongFile(_cursor.getString(_cursorIndexOfFile)));
        _result.duration = _cursor.getLong(_cursorIndexOfDuration);
        _result.volumeGain = _cursor.getDouble(_cursorIndexOfVolumeGain);
        _result.volumePeak = _cursor.getDouble(_cursorIndexOfVolumePeak);
        _result.volumeLra = _cursor.getDouble(_cursorIndexOfVolumeLra);
        _result.tryBegin = _cursor.getInt(_cursorIndexOfTryBegin);
        _result.tryEnd = _cursor.getInt(_cursorIndexOfTryEnd);
        _result.belongCD = _cursor.getInt(_cursorIndexOfBelongCD);
        _result.cdIndex = _cursor.getString(_cursorIndexOfCdIndex);
        _result.songSwitch = _cursor.getInt(_cursorIndexOfSongSwitch);
        _result.actionIcons = _cursor.getInt(_cursorIndexOfActionIcons);
        _result.payPlay = _cursor.getInt(_cursorIndexOfPayPlay);
        _result.payDownload = _cursor.getInt(_cursorIndexOfPayDownload);
        _result.alert = _cursor.getInt(_cursorIndexOfAlert);
        _result.msgId = _cursor.getInt(_cursorIndexOfMsgId);
        _result.msgPay = _cursor.getInt(_cursorIndexOfMsgPay);
        _result.msgShare = _cursor.getInt(_cursorIndexOfMsgShare);
        _result.msgFav = _cursor.getInt(_cursorIndexOfMsgFav);
        _result.msgDownload = _cursor.getInt(_cursorIndexOfMsgDownload);
        _result.payTrackMonth = _cursor.getInt(_cursorIndexOfPayTrackMonth);
        _result.payTrackPrice = _cursor.getInt(_cursorIndexOfPayTrackPrice);
        _result.payAlbumPrice = _cursor.getInt(_cursorIndexOfPayAlbumPrice);
        _result.payStatus = _cursor.getInt(_cursorIndexOfPayStatus);
        _result.sosoUrl = _cursor.getString(_cursorIndexOfSosoUrl);
        _result.docId = _cursor.getString(_cursorIndexOfDocId);
        _result.tryPlayStartTime = _cursor.getInt(_cursorIndexOfTryPlayStartTime);
        _result.tryPlayEndTime = _cursor.getInt(_cursorIndexOfTryPlayEndTime);
        _result.songFlag = _cursor.getInt(_cursorIndexOfSongFlag);
        _result.lastModified = _cursor.getLong(_cursorIndexOfLastModified);
        _result.genre = _cursor.getInt(_cursorIndexOfGenre);
        _result.trace = _cursor.getString(_cursorIndexOfTrace);
        _result.tjReport = _cursor.getString(_cursorIndexOfTjReport);
        _result.filePath = _tmpPair;
      } else {
        // A null result means no row has this key, and callers must check for it before using the
        // Song.
        _result = null;
      }
      return _result;
    } finally {
      // Same cleanup order as query: cursor first, then the pooled statement.
      _cursor.close();
      _statement.release();
    }
  }
}

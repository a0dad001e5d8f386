/*
 * Implements a Room database over nine SQLite tables. createOpenHelper wraps a delegate that
 * Room's open helper calls to create, drop, open and validate the schema.
 * createInvalidationTracker names the tables watched for writes, and clearAllTables empties all
 * nine. The two DAO accessors each build their DAO lazily, once, bound to this database, using
 * double-checked locking on volatile fields. The same nine table names are repeated in
 * createInvalidationTracker, clearAllTables, createAllTables, dropAllTables and validateMigration,
 * so adding or renaming a table means editing all five in step.
 */
package com.tencent.component.song.persistence;

import android.os.Build;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Concrete SongDatabase that supplies the schema, the change tracker and DAO instances; the DAO
 * fields are shared by all threads using the database.
 */
public final class SongDatabase_Impl extends SongDatabase {
    /**
     * Volatile so the unlocked null check in songDao() sees a fully built SongDaoImpl once another
     * thread has assigned it inside the synchronized block.
     */
    private volatile SongDao songDao;
    /**
     * Declared as EntityDaoBase but only ever assigned a LocalSongRelateDaoImpl by getRelateDao();
     * volatile for the same unlocked fast path as songDao.
     */
    private volatile EntityDaoBase relateDao;

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        // Observers registered by table name are notified only for names in this list, so a table
        // left out here never triggers refreshes even though it exists in the schema.
        return new InvalidationTracker(this, "Song", "LocalSongRelate", "SongRelate", "PlayListHistory", "MusicTypeList", "TagEntity", "MediaIdTagId", "MediaIdSongKey", "PlaySongTimes");
    }

    @Override
    public final void clearAllTables() {
        // Room rejects this call on the main thread unless the builder allowed main-thread
        // queries, because the deletes, checkpoint and VACUUM below can block for a long time.
        super.assertNotMainThread();
        SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        // Chooses between two ways of keeping foreign-key checks from failing mid-way: deferring
        // the checks to commit time (API 21 and up), or switching enforcement off around the whole
        // transaction on older releases.
        boolean include_defer_foreign_keys = Build.VERSION.SDK_INT >= 21;
        try {
            if (!include_defer_foreign_keys) {
                db.execSQL("PRAGMA foreign_keys = FALSE");
            }
            super.beginTransaction();
            if (include_defer_foreign_keys) {
                // Deferred checks are evaluated only at commit, by which point every table is
                // empty, so the order of the DELETE statements cannot cause a constraint failure.
                db.execSQL("PRAGMA defer_foreign_keys = TRUE");
            }
            // With enforcement on, deleting Song rows cascades into MediaIdSongKey, so its own
            // DELETE further down finds nothing left; with enforcement off on older releases, that
            // later DELETE is what empties it.
            db.execSQL("DELETE FROM `Song`");
            db.execSQL("DELETE FROM `LocalSongRelate`");
            db.execSQL("DELETE FROM `SongRelate`");
            db.execSQL("DELETE FROM `PlayListHistory`");
            db.execSQL("DELETE FROM `MusicTypeList`");
            db.execSQL("DELETE FROM `TagEntity`");
            db.execSQL("DELETE FROM `MediaIdTagId`");
            db.execSQL("DELETE FROM `MediaIdSongKey`");
            db.execSQL("DELETE FROM `PlaySongTimes`");
            // Only marks the transaction as good; if any DELETE throws first, endTransaction in
            // the finally block rolls every deletion back and the tables keep their rows.
            super.setTransactionSuccessful();
        } finally {
            // Commits or rolls back depending on whether setTransactionSuccessful was reached, and
            // always runs even when a DELETE failed.
            super.endTransaction();
            if (!include_defer_foreign_keys) {
                // Restores enforcement on older releases whether or not the deletions succeeded,
                // so later writes on this connection are checked again.
                db.execSQL("PRAGMA foreign_keys = TRUE");
            }
            // A full write-ahead-log checkpoint copies the logged changes into the main database
            // file; the returned cursor carries nothing needed and is closed at once.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction, so when the caller already holds an
            // outer transaction the file is left at its old size instead of being rebuilt.
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The delegate is built for schema version 10; Room compares this with the version stored
        // in the file to decide whether to create the tables, run migrations, or fall back.
        RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(10) {

            @Override
            public final void createAllTables(SupportSQLiteDatabase db) {
                // Song is keyed by songKey alone, so inserting a second row with the same songKey
                // collides on the primary key; localQuality is the only INTEGER column that may be
                // NULL.
                db.execSQL("CREATE TABLE IF NOT EXISTS `Song` (`name` TEXT, `albumId` INTEGER NOT NULL, `albumMid` TEXT, `albumName` TEXT, `albumDisplayName` TEXT, `singers` TEXT NOT NULL, `mid` TEXT, `mediaMid` TEXT, `mvid` TEXT, `mvWatchId` INTEGER NOT NULL, `mvWatchType` INTEGER NOT NULL, `file` TEXT NOT NULL, `duration` INTEGER NOT NULL, `volumeGain` REAL NOT NULL, `volumePeak` REAL NOT NULL, `volumeLra` REAL NOT NULL, `tryBegin` INTEGER NOT NULL, `tryEnd` INTEGER NOT NULL, `belongCD` INTEGER NOT NULL, `cdIndex` TEXT, `songSwitch` INTEGER NOT NULL, `actionIcons` INTEGER NOT NULL, `payPlay` INTEGER NOT NULL, `payDownload` INTEGER NOT NULL, `alert` INTEGER NOT NULL, `msgId` INTEGER NOT NULL, `msgPay` INTEGER NOT NULL, `msgShare` INTEGER NOT NULL, `msgFav` INTEGER NOT NULL, `msgDownload` INTEGER NOT NULL, `payTrackMonth` INTEGER NOT NULL, `payTrackPrice` INTEGER NOT NULL, `payAlbumPrice` INTEGER NOT NULL, `payStatus` INTEGER NOT NULL, `sosoUrl` TEXT, `docId` TEXT, `tryPlayStartTime` INTEGER NOT NULL, `tryPlayEndTime` INTEGER NOT NULL, `songFlag` INTEGER NOT NULL, `lastModified` INTEGER NOT NULL, `genre` INTEGER NOT NULL, `trace` TEXT, `tjReport` TEXT, `songKey` INTEGER NOT NULL, `songId` INTEGER NOT NULL, `songType` INTEGER NOT NULL, `localPath` TEXT, `localQuality` INTEGER, PRIMARY KEY(`songKey`))");
                // Non-unique indexes, so many songs may share a songId or a songType; they only
                // speed up lookups on those columns.
                db.execSQL("CREATE  INDEX `index_Song_songId` ON `Song` (`songId`)");
                db.execSQL("CREATE  INDEX `index_Song_songType` ON `Song` (`songType`)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `LocalSongRelate` (`local_song_key` INTEGER NOT NULL, `local_order` INTEGER NOT NULL, PRIMARY KEY(`local_song_key`))");
                // The four-column key lets one song key appear in many relations; only a row
                // repeating all four of relate_uin, relate_id, relate_type and relate_song_key
                // collides.
                db.execSQL("CREATE TABLE IF NOT EXISTS `SongRelate` (`relate_uin` TEXT NOT NULL, `relate_id` INTEGER NOT NULL, `relate_type` INTEGER NOT NULL, `relate_song_key` INTEGER NOT NULL, `order` INTEGER NOT NULL, `status` INTEGER NOT NULL, `modifyStatus` INTEGER NOT NULL, `extra` TEXT NOT NULL, PRIMARY KEY(`relate_uin`, `relate_id`, `relate_type`, `relate_song_key`))");
                // params is a BLOB inside the primary key, so two history rows differ when their
                // param bytes differ, even if userId and uri match.
                db.execSQL("CREATE TABLE IF NOT EXISTS `PlayListHistory` (`userId` TEXT NOT NULL, `uri` TEXT NOT NULL, `params` BLOB NOT NULL, `title` TEXT NOT NULL, `size` INTEGER NOT NULL, `pic` TEXT NOT NULL, `playTime` INTEGER NOT NULL, `authorName` TEXT NOT NULL, PRIMARY KEY(`userId`, `uri`, `params`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `MusicTypeList` (`order` INTEGER NOT NULL, `status` INTEGER NOT NULL, `modifyStatus` INTEGER NOT NULL, `name` TEXT NOT NULL, `author` TEXT NOT NULL, `authorId` TEXT NOT NULL, `num` INTEGER NOT NULL, `pic` TEXT NOT NULL, `condition` INTEGER NOT NULL, `fid` INTEGER NOT NULL, `create` INTEGER NOT NULL, `modify` INTEGER NOT NULL, `playCount` TEXT NOT NULL, `favCount` TEXT NOT NULL, `dirType` INTEGER NOT NULL, `uin` TEXT NOT NULL, `id` INTEGER NOT NULL, `type` INTEGER NOT NULL, PRIMARY KEY(`uin`, `id`, `type`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `TagEntity` (`id` INTEGER NOT NULL, `type` INTEGER NOT NULL, `title` TEXT NOT NULL, `subId` INTEGER NOT NULL, `hasGeneralInfo` INTEGER NOT NULL, `isCreatorTag` INTEGER NOT NULL, `trace` TEXT, `tjReport` TEXT, PRIMARY KEY(`id`))");
                // Deleting a TagEntity row removes its MediaIdTagId rows through ON DELETE
                // CASCADE, but only on connections where onOpen has switched foreign keys on.
                db.execSQL("CREATE TABLE IF NOT EXISTS `MediaIdTagId` (`tagId` INTEGER NOT NULL, `mediaId` INTEGER NOT NULL, PRIMARY KEY(`tagId`, `mediaId`), FOREIGN KEY(`tagId`) REFERENCES `TagEntity`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                db.execSQL("CREATE  INDEX `index_MediaIdTagId_tagId` ON `MediaIdTagId` (`tagId`)");
                db.execSQL("CREATE  INDEX `index_MediaIdTagId_mediaId` ON `MediaIdTagId` (`mediaId`)");
                // Same cascade from Song to MediaIdSongKey: removing a songKey from Song drops its
                // media id mappings.
                db.execSQL("CREATE TABLE IF NOT EXISTS `MediaIdSongKey` (`songKey` INTEGER NOT NULL, `mediaId` INTEGER NOT NULL, PRIMARY KEY(`songKey`, `mediaId`), FOREIGN KEY(`songKey`) REFERENCES `Song`(`songKey`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                db.execSQL("CREATE  INDEX `index_MediaIdSongKey_songKey` ON `MediaIdSongKey` (`songKey`)");
                db.execSQL("CREATE  INDEX `index_MediaIdSongKey_mediaId` ON `MediaIdSongKey` (`mediaId`)");
                // PlaySongTimes has no foreign key to Song, so play counts stay behind when the
                // matching Song row is deleted.
                db.execSQL("CREATE TABLE IF NOT EXISTS `PlaySongTimes` (`songKey` INTEGER NOT NULL, `playTimes` INTEGER NOT NULL, PRIMARY KEY(`songKey`))");
                // Room reads this table on every open and compares the stored identity hash with
                // the one passed to RoomOpenHelper; a mismatch makes Room reject the file instead
                // of using it.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Written together with the tables so a newly created file carries the identity
                // hash of exactly this schema.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"180dbe4cb32a83e84f08cadc093a22df\")");
            }

            @Override
            public final void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `Song`");
                db.execSQL("DROP TABLE IF EXISTS `LocalSongRelate`");
                db.execSQL("DROP TABLE IF EXISTS `SongRelate`");
                db.execSQL("DROP TABLE IF EXISTS `PlayListHistory`");
                db.execSQL("DROP TABLE IF EXISTS `MusicTypeList`");
                db.execSQL("DROP TABLE IF EXISTS `TagEntity`");
                db.execSQL("DROP TABLE IF EXISTS `MediaIdTagId`");
                db.execSQL("DROP TABLE IF EXISTS `MediaIdSongKey`");
                db.execSQL("DROP TABLE IF EXISTS `PlaySongTimes`");
            }

            @Override
            public final void onCreate(SupportSQLiteDatabase db) {
                if (SongDatabase_Impl.this.mCallbacks != null) {
                    int size = SongDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        SongDatabase_Impl.this.mCallbacks.get(i);
                    }
                }
            }

            @Override
            public final void onOpen(SupportSQLiteDatabase db) {
                // Stores the connection in mDatabase, the field the base class uses for its own
                // work on this database.
                SongDatabase_Impl.this.mDatabase = db;
                // SQLite starts each connection with foreign keys switched off, so without this
                // the CASCADE rules on MediaIdTagId and MediaIdSongKey would never fire.
                db.execSQL("PRAGMA foreign_keys = ON");
                // Sets up change tracking on this connection so writes to the tables named in
                // createInvalidationTracker reach observers.
                SongDatabase_Impl.this.internalInitInvalidationTracker(db);
                if (SongDatabase_Impl.this.mCallbacks != null) {
                    int size = SongDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        SongDatabase_Impl.this.mCallbacks.get(i);
                    }
                }
            }

            @Override
            public final void validateMigration(SupportSQLiteDatabase db) {
                // Capacity 48 matches the 48 columns declared for Song in createAllTables.
                HashMap<String, TableInfo.Column> songColumns = new HashMap<>(48);
                // Column arguments are name, affinity type, not-null flag, and position within the
                // primary key, where 0 means the column is not part of the key.
                songColumns.put("name", new TableInfo.Column("name", "TEXT", false, 0));
                songColumns.put("albumId", new TableInfo.Column("albumId", "INTEGER", true, 0));
                songColumns.put("albumMid", new TableInfo.Column("albumMid", "TEXT", false, 0));
                songColumns.put("albumName", new TableInfo.Column("albumName", "TEXT", false, 0));
                songColumns.put("albumDisplayName", new TableInfo.Column("albumDisplayName", "TEXT", false, 0));
                songColumns.put("singers", new TableInfo.Column("singers", "TEXT", true, 0));
                songColumns.put("mid", new TableInfo.Column("mid", "TEXT", false, 0));
                songColumns.put("mediaMid", new TableInfo.Column("mediaMid", "TEXT", false, 0));
                songColumns.put("mvid", new TableInfo.Column("mvid", "TEXT", false, 0));
                songColumns.put("mvWatchId", new TableInfo.Column("mvWatchId", "INTEGER", true, 0));
                songColumns.put("mvWatchType", new TableInfo.Column("mvWatchType", "INTEGER", true, 0));
                songColumns.put("file", new TableInfo.Column("file", "TEXT", true, 0));
                songColumns.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0));
                songColumns.put("volumeGain", new TableInfo.Column("volumeGain", "REAL", true, 0));
                songColumns.put("volumePeak", new TableInfo.Column("volumePeak", "REAL", true, 0));
                songColumns.put("volumeLra", new TableInfo.Column("volumeLra", "REAL", true, 0));
                songColumns.put("tryBegin", new TableInfo.Column("tryBegin", "INTEGER", true, 0));
                songColumns.put("tryEnd", new TableInfo.Column("tryEnd", "INTEGER", true, 0));
                songColumns.put("belongCD", new TableInfo.Column("belongCD", "INTEGER", true, 0));
                songColumns.put("cdIndex", new TableInfo.Column("cdIndex", "TEXT", false, 0));
                songColumns.put("songSwitch", new TableInfo.Column("songSwitch", "INTEGER", true, 0));
                songColumns.put("actionIcons", new TableInfo.Column("actionIcons", "INTEGER", true, 0));
                songColumns.put("payPlay", new TableInfo.Column("payPlay", "INTEGER", true, 0));
                songColumns.put("payDownload", new TableInfo.Column("payDownload", "INTEGER", true, 0));
                songColumns.put("alert", new TableInfo.Column("alert", "INTEGER", true, 0));
                songColumns.put("msgId", new TableInfo.Column("msgId", "INTEGER", true, 0));
                songColumns.put("msgPay", new TableInfo.Column("msgPay", "INTEGER", true, 0));
                songColumns.put("msgShare", new TableInfo.Column("msgShare", "INTEGER", true, 0));
                songColumns.put("msgFav", new TableInfo.Column("msgFav", "INTEGER", true, 0));
                songColumns.put("msgDownload", new TableInfo.Column("msgDownload", "INTEGER", true, 0));
                songColumns.put("payTrackMonth", new TableInfo.Column("payTrackMonth", "INTEGER", true, 0));
                songColumns.put("payTrackPrice", new TableInfo.Column("payTrackPrice", "INTEGER", true, 0));
                songColumns.put("payAlbumPrice", new TableInfo.Column("payAlbumPrice", "INTEGER", true, 0));
                songColumns.put("payStatus", new TableInfo.Column("payStatus", "INTEGER", true, 0));
                songColumns.put("sosoUrl", new TableInfo.Column("sosoUrl", "TEXT", false, 0));
                songColumns.put("docId", new TableInfo.Column("docId", "TEXT", false, 0));
                songColumns.put("tryPlayStartTime", new TableInfo.Column("tryPlayStartTime", "INTEGER", true, 0));
                songColumns.put("tryPlayEndTime", new TableInfo.Column("tryPlayEndTime", "INTEGER", true, 0));
                songColumns.put("songFlag", new TableInfo.Column("songFlag", "INTEGER", true, 0));
                songColumns.put("lastModified", new TableInfo.Column("lastModified", "INTEGER", true, 0));
                songColumns.put("genre", new TableInfo.Column("genre", "INTEGER", true, 0));
                songColumns.put("trace", new TableInfo.Column("trace", "TEXT", false, 0));
                songColumns.put("tjReport", new TableInfo.Column("tjReport", "TEXT", false, 0));
                // Key position 1 with no other non-zero positions in this table, so songKey is the
                // sole primary key column.
                songColumns.put("songKey", new TableInfo.Column("songKey", "INTEGER", true, 1));
                songColumns.put("songId", new TableInfo.Column("songId", "INTEGER", true, 0));
                songColumns.put("songType", new TableInfo.Column("songType", "INTEGER", true, 0));
                songColumns.put("localPath", new TableInfo.Column("localPath", "TEXT", false, 0));
                songColumns.put("localQuality", new TableInfo.Column("localQuality", "INTEGER", false, 0));
                // An empty set, not a missing one, so any foreign key found on an existing Song
                // table makes the comparison fail.
                HashSet<TableInfo.ForeignKey> songForeignKeys = new HashSet<>(0);
                // Both indexes from createAllTables must be present under exactly these names and
                // columns, and must be non-unique.
                HashSet<TableInfo.Index> songIndices = new HashSet<>(2);
                songIndices.add(new TableInfo.Index("index_Song_songId", false, Arrays.asList("songId")));
                songIndices.add(new TableInfo.Index("index_Song_songType", false, Arrays.asList("songType")));
                TableInfo songInfo = new TableInfo("Song", songColumns, songForeignKeys, songIndices);
                TableInfo songExisting = TableInfo.read(db, "Song");
                // The comparison covers the table's columns, foreign keys and indices, so a single
                // renamed column, a changed type or a dropped index throws here.
                if (!songInfo.equals(songExisting)) {
                    throw new IllegalStateException("Migration didn't properly handle Song(com.tencent.component.song.Song).\n" + " Expected:\n" + songInfo + "\n" + " Found:\n" + songExisting);
                }
                HashMap<String, TableInfo.Column> localSongRelateColumns = new HashMap<>(2);
                localSongRelateColumns.put("local_song_key", new TableInfo.Column("local_song_key", "INTEGER", true, 1));
                localSongRelateColumns.put("local_order", new TableInfo.Column("local_order", "INTEGER", true, 0));
                // No foreign keys and no indexes are expected, so an index added by a migration
                // would fail this check.
                TableInfo localSongRelateInfo = new TableInfo("LocalSongRelate", localSongRelateColumns, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
                TableInfo localSongRelateExisting = TableInfo.read(db, "LocalSongRelate");
                if (!localSongRelateInfo.equals(localSongRelateExisting)) {
                    throw new IllegalStateException("Migration didn't properly handle LocalSongRelate(com.tencent.component.song.persistence.LocalSongRelate).\n" + " Expected:\n" + localSongRelateInfo + "\n" + " Found:\n" + localSongRelateExisting);
                }
                HashMap<String, TableInfo.Column> songRelateColumns = new HashMap<>(8);
                // Positions 1 to 4 give the key order relate_uin, relate_id, relate_type,
                // relate_song_key, the same order as the PRIMARY KEY clause in createAllTables.
                songRelateColumns.put("relate_uin", new TableInfo.Column("relate_uin", "TEXT", true, 1));
                songRelateColumns.put("relate_id", new TableInfo.Column("relate_id", "INTEGER", true, 2));
                songRelateColumns.put("relate_type", new TableInfo.Column("relate_type", "INTEGER", true, 3));
                songRelateColumns.put("relate_song_key", new TableInfo.Column("relate_song_key", "INTEGER", true, 4));
                songRelateColumns.put("order", new TableInfo.Column("order", "INTEGER", true, 0));
                songRelateColumns.put("status", new TableInfo.Column("status", "INTEGER", true, 0));
                songRelateColumns.put("modifyStatus", new TableInfo.Column("modifyStatus", "INTEGER", true, 0));
                songRelateColumns.put("extra", new TableInfo.Column("extra", "TEXT", true, 0));
                TableInfo songRelateInfo = new TableInfo("SongRelate", songRelateColumns, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
                TableInfo songRelateExisting = TableInfo.read(db, "SongRelate");
                if (!songRelateInfo.equals(songRelateExisting)) {
                    throw new IllegalStateException("Migration didn't properly handle SongRelate(com.tencent.component.song.persistence.SongRelate).\n" + " Expected:\n" + songRelateInfo + "\n" + " Found:\n" + songRelateExisting);
                }
                HashMap<String, TableInfo.Column> playListHistoryColumns = new HashMap<>(8);
                playListHistoryColumns.put("userId", new TableInfo.Column("userId", "TEXT", true, 1));
                playListHistoryColumns.put("uri", new TableInfo.Column("uri", "TEXT", true, 2));
                // params sits at key position 3 as a BLOB, matching its place in the composite key
                // of PlayListHistory.
                playListHistoryColumns.put("params", new TableInfo.Column("params", "BLOB", true, 3));
                playListHistoryColumns.put("title", new TableInfo.Column("title", "TEXT", true, 0));
                playListHistoryColumns.put("size", new TableInfo.Column("size", "INTEGER", true, 0));
                playListHistoryColumns.put("pic", new TableInfo.Column("pic", "TEXT", true, 0));
                playListHistoryColumns.put("playTime", new TableInfo.Column("playTime", "INTEGER", true, 0));
                playListHistoryColumns.put("authorName", new TableInfo.Column("authorName", "TEXT", true, 0));
                TableInfo playListHistoryInfo = new TableInfo("PlayListHistory", playListHistoryColumns, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
                TableInfo playListHistoryExisting = TableInfo.read(db, "PlayListHistory");
                if (!playListHistoryInfo.equals(playListHistoryExisting)) {
                    throw new IllegalStateException("Migration didn't properly handle PlayListHistory(com.tencent.component.song.persistence.PlayListHistory).\n" + " Expected:\n" + playListHistoryInfo + "\n" + " Found:\n" + playListHistoryExisting);
                }
                HashMap<String, TableInfo.Column> musicTypeListColumns = new HashMap<>(18);
                musicTypeListColumns.put("order", new TableInfo.Column("order", "INTEGER", true, 0));
                musicTypeListColumns.put("status", new TableInfo.Column("status", "INTEGER", true, 0));
                musicTypeListColumns.put("modifyStatus", new TableInfo.Column("modifyStatus", "INTEGER", true, 0));
                musicTypeListColumns.put("name", new TableInfo.Column("name", "TEXT", true, 0));
                musicTypeListColumns.put("author", new TableInfo.Column("author", "TEXT", true, 0));
                musicTypeListColumns.put("authorId", new TableInfo.Column("authorId", "TEXT", true, 0));
                musicTypeListColumns.put("num", new TableInfo.Column("num", "INTEGER", true, 0));
                musicTypeListColumns.put("pic", new TableInfo.Column("pic", "TEXT", true, 0));
                musicTypeListColumns.put("condition", new TableInfo.Column("condition", "INTEGER", true, 0));
                musicTypeListColumns.put("fid", new TableInfo.Column("fid", "INTEGER", true, 0));
                musicTypeListColumns.put("create", new TableInfo.Column("create", "INTEGER", true, 0));
                musicTypeListColumns.put("modify", new TableInfo.Column("modify", "INTEGER", true, 0));
                musicTypeListColumns.put("playCount", new TableInfo.Column("playCount", "TEXT", true, 0));
                musicTypeListColumns.put("favCount", new TableInfo.Column("favCount", "TEXT", true, 0));
                musicTypeListColumns.put("dirType", new TableInfo.Column("dirType", "INTEGER", true, 0));
                // Although listed last, uin, id and type hold key positions 1 to 3, matching
                // PRIMARY KEY(uin, id, type).
                musicTypeListColumns.put("uin", new TableInfo.Column("uin", "TEXT", true, 1));
                musicTypeListColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 2));
                musicTypeListColumns.put("type", new TableInfo.Column("type", "INTEGER", true, 3));
                TableInfo musicTypeListInfo = new TableInfo("MusicTypeList", musicTypeListColumns, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
                TableInfo musicTypeListExisting = TableInfo.read(db, "MusicTypeList");
                if (!musicTypeListInfo.equals(musicTypeListExisting)) {
                    throw new IllegalStateException("Migration didn't properly handle MusicTypeList(com.tencent.component.song.persistence.MusicTypeList).\n" + " Expected:\n" + musicTypeListInfo + "\n" + " Found:\n" + musicTypeListExisting);
                }
                HashMap<String, TableInfo.Column> tagEntityColumns = new HashMap<>(8);
                // id is TagEntity's only key column, and it is the parent column referenced by
                // MediaIdTagId.tagId.
                tagEntityColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                tagEntityColumns.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
                tagEntityColumns.put("title", new TableInfo.Column("title", "TEXT", true, 0));
                tagEntityColumns.put("subId", new TableInfo.Column("subId", "INTEGER", true, 0));
                tagEntityColumns.put("hasGeneralInfo", new TableInfo.Column("hasGeneralInfo", "INTEGER", true, 0));
                tagEntityColumns.put("isCreatorTag", new TableInfo.Column("isCreatorTag", "INTEGER", true, 0));
                tagEntityColumns.put("trace", new TableInfo.Column("trace", "TEXT", false, 0));
                tagEntityColumns.put("tjReport", new TableInfo.Column("tjReport", "TEXT", false, 0));
                TableInfo tagEntityInfo = new TableInfo("TagEntity", tagEntityColumns, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
                TableInfo tagEntityExisting = TableInfo.read(db, "TagEntity");
                if (!tagEntityInfo.equals(tagEntityExisting)) {
                    throw new IllegalStateException("Migration didn't properly handle TagEntity(com.tencent.component.song.definition.TagEntity).\n" + " Expected:\n" + tagEntityInfo + "\n" + " Found:\n" + tagEntityExisting);
                }
                HashMap<String, TableInfo.Column> mediaIdTagIdColumns = new HashMap<>(2);
                mediaIdTagIdColumns.put("tagId", new TableInfo.Column("tagId", "INTEGER", true, 1));
                mediaIdTagIdColumns.put("mediaId", new TableInfo.Column("mediaId", "INTEGER", true, 2));
                // Exactly one foreign key is expected, and it must match the REFERENCES clause in
                // createAllTables.
                HashSet<TableInfo.ForeignKey> mediaIdTagIdForeignKeys = new HashSet<>(1);
                // ForeignKey arguments are referenced table, on-delete action, on-update action,
                // child columns, then parent columns, so this matches ON DELETE CASCADE and ON
                // UPDATE NO ACTION from tagId to TagEntity.id.
                mediaIdTagIdForeignKeys.add(new TableInfo.ForeignKey("TagEntity", "CASCADE", "NO ACTION", Arrays.asList("tagId"), Arrays.asList("id")));
                HashSet<TableInfo.Index> mediaIdTagIdIndices = new HashSet<>(2);
                // Index names must match the CREATE INDEX statements in createAllTables exactly,
                // since the names are part of the comparison.
                mediaIdTagIdIndices.add(new TableInfo.Index("index_MediaIdTagId_tagId", false, Arrays.asList("tagId")));
                mediaIdTagIdIndices.add(new TableInfo.Index("index_MediaIdTagId_mediaId", false, Arrays.asList("mediaId")));
                TableInfo mediaIdTagIdInfo = new TableInfo("MediaIdTagId", mediaIdTagIdColumns, mediaIdTagIdForeignKeys, mediaIdTagIdIndices);
                TableInfo mediaIdTagIdExisting = TableInfo.read(db, "MediaIdTagId");
                if (!mediaIdTagIdInfo.equals(mediaIdTagIdExisting)) {
                    throw new IllegalStateException("Migration didn't properly handle MediaIdTagId(com.tencent.component.song.definition.MediaIdTagId).\n" + " Expected:\n" + mediaIdTagIdInfo + "\n" + " Found:\n" + mediaIdTagIdExisting);
                }
                HashMap<String, TableInfo.Column> mediaIdSongKeyColumns = new HashMap<>(2);
                mediaIdSongKeyColumns.put("songKey", new TableInfo.Column("songKey", "INTEGER", true, 1));
                mediaIdSongKeyColumns.put("mediaId", new TableInfo.Column("mediaId", "INTEGER", true, 2));
                HashSet<TableInfo.ForeignKey> mediaIdSongKeyForeignKeys = new HashSet<>(1);
                // Same layout as the tag link: MediaIdSongKey.songKey points at Song.songKey, with
                // deletes cascading and updates taking no action.
                mediaIdSongKeyForeignKeys.add(new TableInfo.ForeignKey("Song", "CASCADE", "NO ACTION", Arrays.asList("songKey"), Arrays.asList("songKey")));
                HashSet<TableInfo.Index> mediaIdSongKeyIndices = new HashSet<>(2);
                mediaIdSongKeyIndices.add(new TableInfo.Index("index_MediaIdSongKey_songKey", false, Arrays.asList("songKey")));
                mediaIdSongKeyIndices.add(new TableInfo.Index("index_MediaIdSongKey_mediaId", false, Arrays.asList("mediaId")));
                TableInfo mediaIdSongKeyInfo = new TableInfo("MediaIdSongKey", mediaIdSongKeyColumns, mediaIdSongKeyForeignKeys, mediaIdSongKeyIndices);
                TableInfo mediaIdSongKeyExisting = TableInfo.read(db, "MediaIdSongKey");
                if (!mediaIdSongKeyInfo.equals(mediaIdSongKeyExisting)) {
                    throw new IllegalStateException("Migration didn't properly handle MediaIdSongKey(com.tencent.component.song.definition.MediaIdSongKey).\n" + " Expected:\n" + mediaIdSongKeyInfo + "\n" + " Found:\n" + mediaIdSongKeyExisting);
                }
                HashMap<String, TableInfo.Column> playSongTimesColumns = new HashMap<>(2);
                // songKey is the sole key, so each song holds at most one play-count row.
                playSongTimesColumns.put("songKey", new TableInfo.Column("songKey", "INTEGER", true, 1));
                playSongTimesColumns.put("playTimes", new TableInfo.Column("playTimes", "INTEGER", true, 0));
                TableInfo playSongTimesInfo = new TableInfo("PlaySongTimes", playSongTimesColumns, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
                TableInfo playSongTimesExisting = TableInfo.read(db, "PlaySongTimes");
                if (!playSongTimesInfo.equals(playSongTimesExisting)) {
                    throw new IllegalStateException("Migration didn't properly handle PlaySongTimes(com.tencent.component.song.persistence.PlaySongTimes).\n" + " Expected:\n" + playSongTimesInfo + "\n" + " Found:\n" + playSongTimesExisting);
                }
            }
        }, "180dbe4cb32a83e84f08cadc093a22df", "cc6d9e01342ecc1efdedff92cc9e4de3");
        // Builds the configuration for the underlying SQLite helper from Room's context and file
        // name, using the RoomOpenHelper as its callback so create, upgrade and open events pass
        // through the delegate above.
        SupportSQLiteOpenHelper.Configuration.Builder builder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
        builder.name(configuration.name).callback(openHelper);
        SupportSQLiteOpenHelper.Configuration sqliteConfig = builder.build();
        // The factory comes from Room's configuration, so whichever SQLite helper implementation
        // the builder was given is the one that opens the file.
        return configuration.sqliteOpenHelperFactory.create(sqliteConfig);
    }

    @Override
    public final SongDao songDao() {
        SongDao songDao2;
        // Unlocked fast path: once the DAO exists, callers never take the lock.
        if (this.songDao != null) {
            return this.songDao;
        }
        // Locks on this database object, the same monitor getRelateDao uses, so the two lazy
        // initializations never run at the same time.
        synchronized (this) {
            // The second null check stops two threads that both missed the fast path from each
            // building a SongDaoImpl.
            if (this.songDao == null) {
                // The DAO receives this database and issues its queries through it.
                this.songDao = new SongDaoImpl(this);
            }
            songDao2 = this.songDao;
        }
        return songDao2;
    }

    @Override
    public final EntityDaoBase getRelateDao() {
        EntityDaoBase entityDaoBase;
        if (this.relateDao != null) {
            return this.relateDao;
        }
        synchronized (this) {
            // Rechecked under the lock so a thread that waited on the monitor reuses the instance
            // another thread just built.
            if (this.relateDao == null) {
                this.relateDao = new LocalSongRelateDaoImpl(this);
            }
            entityDaoBase = this.relateDao;
        }
        return entityDaoBase;
    }
}

/*
 * Opens, creates, checks and clears a Room database made of three tables: chat_room, chat_message
 * and chat_person. createOpenHelper wraps a delegate in a RoomOpenHelper. That delegate builds and
 * drops the tables, compares their live layout against the expected columns, and on open stores
 * the database and starts invalidation tracking. The three DAO getters each lazily create one
 * implementation bound to this database instance. clearAllTables empties all three tables in one
 * transaction, then checkpoints and vacuums the file.
 */
package com.tencent.qqmusicrecognition.bussiness.listen_together.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class AbsListenDatabase_Impl extends AbsListenDatabase {
  /**
   * Each DAO field is volatile so that the getters' unlocked null check sees an instance that
   * another thread has fully published inside the synchronized block.
   */
  private volatile RoomListDao chatRoomDao;

  private volatile ChatMessageDao chatMessageDao;

  private volatile ChatPersonDao personDao;

  @Override
  public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate declares schema version 1. The first string passed after it is the same
    // identity hash that createAllTables writes into room_master_table, and RoomOpenHelper checks
    // the stored hash against it when opening.
    RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
          @Override
          public final void createAllTables(SupportSQLiteDatabase _db) {
            // roomId is the only primary key. The columns without NOT NULL here must carry notNull
            // false in onValidateSchema, and the others true, or validation reports a mismatch.
            _db.execSQL("CREATE TABLE IF NOT EXISTS `chat_room` (`roomId` TEXT NOT NULL, `type` TEXT NOT NULL, `name` TEXT NOT NULL, `lastReadMsg` TEXT, `latestMsg` TEXT, `unreadCount` INTEGER NOT NULL, `isTop` INTEGER NOT NULL, `isMute` INTEGER NOT NULL, `memberList` TEXT, `playingSongId` INTEGER, `playingSongCreator` TEXT, `bacResName` TEXT, `lastInsertMsgNo` INTEGER, PRIMARY KEY(`roomId`))");
            // Rows are keyed by the text key alone, not by roomId plus no, so the same no value
            // can appear in several rooms.
            _db.execSQL("CREATE TABLE IF NOT EXISTS `chat_message` (`key` TEXT NOT NULL, `roomId` TEXT NOT NULL, `no` INTEGER NOT NULL, `msgType` TEXT NOT NULL, `content` TEXT NOT NULL, `sender` TEXT NOT NULL, `sendTime` INTEGER NOT NULL, PRIMARY KEY(`key`))");
            _db.execSQL("CREATE TABLE IF NOT EXISTS `chat_person` (`musicId` TEXT NOT NULL, `gender` INTEGER NOT NULL, `avatar` TEXT NOT NULL, `nickName` TEXT NOT NULL, `birthday` INTEGER NOT NULL, PRIMARY KEY(`musicId`))");
            _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
            // INSERT OR REPLACE with the fixed id 42 keeps exactly one hash row however often
            // creation runs.
            _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ae238c66e6cb77680103bae45ce1ecbc')");
          }

          @Override
          public final void dropAllTables(SupportSQLiteDatabase _db) {
            // No foreign keys link the three tables, so their drop order does not matter.
            _db.execSQL("DROP TABLE IF EXISTS `chat_room`");
            _db.execSQL("DROP TABLE IF EXISTS `chat_message`");
            _db.execSQL("DROP TABLE IF EXISTS `chat_person`");
            // mCallbacks may be null when no callbacks were registered. The loop reads the size
            // once before it starts.
            if(AbsListenDatabase_Impl.this.mCallbacks != null)
              for(int _i = 0, _size = AbsListenDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                AbsListenDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
              }
          }

          @Override
          public final void onCreate(SupportSQLiteDatabase _db) {
            if(AbsListenDatabase_Impl.this.mCallbacks != null)
              for(int _i = 0, _size = AbsListenDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                AbsListenDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
              }
          }

          @Override
          public final void onOpen(SupportSQLiteDatabase _db) {
            // mDatabase is set before the invalidation tracker is initialised and before the
            // callbacks run, so both already see the open database.
            AbsListenDatabase_Impl.this.mDatabase = _db;
            AbsListenDatabase_Impl.this.internalInitInvalidationTracker(_db);
            if(AbsListenDatabase_Impl.this.mCallbacks != null)
              for(int _i = 0, _size = AbsListenDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                AbsListenDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
              }
          }

          @Override
          public final void onPreMigrate(SupportSQLiteDatabase _db) {
            DBUtil.dropFtsSyncTriggers(_db);
          }

          @Override
          public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
            // The map capacity of 13 matches the column count. The Column arguments are name,
            // type, notNull, primary-key position (1 for roomId, 0 for the rest), no default
            // value, and created-from 1.
            final HashMap<String, TableInfo.Column> _columnsChatRoom = new HashMap<>(13);
            _columnsChatRoom.put("roomId", new TableInfo.Column("roomId", "TEXT", true, 1, null, 1));
            _columnsChatRoom.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
            _columnsChatRoom.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
            _columnsChatRoom.put("lastReadMsg", new TableInfo.Column("lastReadMsg", "TEXT", false, 0, null, 1));
            _columnsChatRoom.put("latestMsg", new TableInfo.Column("latestMsg", "TEXT", false, 0, null, 1));
            _columnsChatRoom.put("unreadCount", new TableInfo.Column("unreadCount", "INTEGER", true, 0, null, 1));
            _columnsChatRoom.put("isTop", new TableInfo.Column("isTop", "INTEGER", true, 0, null, 1));
            _columnsChatRoom.put("isMute", new TableInfo.Column("isMute", "INTEGER", true, 0, null, 1));
            _columnsChatRoom.put("memberList", new TableInfo.Column("memberList", "TEXT", false, 0, null, 1));
            _columnsChatRoom.put("playingSongId", new TableInfo.Column("playingSongId", "INTEGER", false, 0, null, 1));
            _columnsChatRoom.put("playingSongCreator", new TableInfo.Column("playingSongCreator", "TEXT", false, 0, null, 1));
            _columnsChatRoom.put("bacResName", new TableInfo.Column("bacResName", "TEXT", false, 0, null, 1));
            _columnsChatRoom.put("lastInsertMsgNo", new TableInfo.Column("lastInsertMsgNo", "INTEGER", false, 0, null, 1));
            final HashSet<TableInfo.ForeignKey> _foreignKeysChatRoom = new HashSet<>(0);
            final HashSet<TableInfo.Index> _indicesChatRoom = new HashSet<>(0);
            final TableInfo _infoChatRoom = new TableInfo("chat_room", _columnsChatRoom, _foreignKeysChatRoom, _indicesChatRoom);
            // TableInfo.read reads the table's actual schema from the file. equals compares
            // columns, foreign keys and indices, so an extra or retyped column fails the check.
            final TableInfo _existingChatRoom = TableInfo.read(_db, "chat_room");
            if(!_infoChatRoom.equals(_existingChatRoom)) {
              // The first mismatching table returns at once with an Expected/Found text, and the
              // later tables are not checked.
              return new RoomOpenHelper.ValidationResult(false, "chat_room(com.tencent.qqmusicrecognition.bussiness.listen_together.db.DBChatRoom).\n Expected:\n" + _infoChatRoom + "\n Found:\n" + _existingChatRoom);
            }
            final HashMap<String, TableInfo.Column> _columnsChatMessage = new HashMap<>(7);
            _columnsChatMessage.put("key", new TableInfo.Column("key", "TEXT", true, 1, null, 1));
            _columnsChatMessage.put("roomId", new TableInfo.Column("roomId", "TEXT", true, 0, null, 1));
            _columnsChatMessage.put("no", new TableInfo.Column("no", "INTEGER", true, 0, null, 1));
            _columnsChatMessage.put("msgType", new TableInfo.Column("msgType", "TEXT", true, 0, null, 1));
            _columnsChatMessage.put("content", new TableInfo.Column("content", "TEXT", true, 0, null, 1));
            _columnsChatMessage.put("sender", new TableInfo.Column("sender", "TEXT", true, 0, null, 1));
            _columnsChatMessage.put("sendTime", new TableInfo.Column("sendTime", "INTEGER", true, 0, null, 1));
            final HashSet<TableInfo.ForeignKey> _foreignKeysChatMessage = new HashSet<>(0);
            final HashSet<TableInfo.Index> _indicesChatMessage = new HashSet<>(0);
            final TableInfo _infoChatMessage = new TableInfo("chat_message", _columnsChatMessage, _foreignKeysChatMessage, _indicesChatMessage);
            final TableInfo _existingChatMessage = TableInfo.read(_db, "chat_message");
            if(!_infoChatMessage.equals(_existingChatMessage)) {
              return new RoomOpenHelper.ValidationResult(false, "chat_message(com.tencent.qqmusicrecognition.bussiness.listen_together.db.DBChatMessage).\n Expected:\n" + _infoChatMessage + "\n Found:\n" + _existingChatMessage);
            }
            final HashMap<String, TableInfo.Column> _columnsChatPerson = new HashMap<>(5);
            _columnsChatPerson.put("musicId", new TableInfo.Column("musicId", "TEXT", true, 1, null, 1));
            _columnsChatPerson.put("gender", new TableInfo.Column("gender", "INTEGER", true, 0, null, 1));
            _columnsChatPerson.put("avatar", new TableInfo.Column("avatar", "TEXT", true, 0, null, 1));
            _columnsChatPerson.put("nickName", new TableInfo.Column("nickName", "TEXT", true, 0, null, 1));
            _columnsChatPerson.put("birthday", new TableInfo.Column("birthday", "INTEGER", true, 0, null, 1));
            final HashSet<TableInfo.ForeignKey> _foreignKeysChatPerson = new HashSet<>(0);
            final HashSet<TableInfo.Index> _indicesChatPerson = new HashSet<>(0);
            final TableInfo _infoChatPerson = new TableInfo("chat_person", _columnsChatPerson, _foreignKeysChatPerson, _indicesChatPerson);
            final TableInfo _existingChatPerson = TableInfo.read(_db, "chat_person");
            if(!_infoChatPerson.equals(_existingChatPerson)) {
              return new RoomOpenHelper.ValidationResult(false, "chat_person(com.tencent.qqmusicrecognition.bussiness.listen_together.db.DBPersonInfo).\n Expected:\n" + _infoChatPerson + "\n Found:\n" + _existingChatPerson);
            }
            // The result is valid only after all three tables have matched.
            return new RoomOpenHelper.ValidationResult(true, null);
          }
        }
        , "ae238c66e6cb77680103bae45ce1ecbc", "5030657173cfe41172f590acb72ce32c");
    // The SQLite helper configuration carries the context, the database name and the open
    // callback. The factory supplied in the DatabaseConfiguration decides which helper
    // implementation is built.
    final SupportSQLiteOpenHelper.Configuration.Builder builder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
    builder.name(configuration.name);
    builder.callback(_openCallback);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = builder.build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public final InvalidationTracker createInvalidationTracker() {
    // There are no shadow tables or views, so the tracker observes only the three named tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "chat_room", "chat_message", "chat_person");
  }

  @Override
  public final void clearAllTables() {
    // This throws when called on the main thread, since the deletes and VACUUM block on disk I/O.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The three DELETEs share one transaction, so the tables are cleared together or not at all.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `chat_room`");
      _db.execSQL("DELETE FROM `chat_message`");
      _db.execSQL("DELETE FROM `chat_person`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // This runs in finally, so it happens even if a DELETE threw. The full WAL checkpoint
      // flushes the log into the main file.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when the caller is still inside
      // an outer transaction after endTransaction.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public final RoomListDao getChatRoomDao() {
    // This uses double-checked locking: the fast path reads the volatile field without a lock, and
    // the second check inside synchronized stops two racing threads from each creating a DAO.
    if (chatRoomDao != null) {
      return chatRoomDao;
    } else {
      synchronized(this) {
        if(chatRoomDao == null) {
          chatRoomDao = new RoomListDaoImpl(this);
        }
        return chatRoomDao;
      }
    }
  }

  @Override
  public final ChatMessageDao getChatMessageDao() {
    // This follows the same lazy pattern as getChatRoomDao, locking on this database instance.
    if (chatMessageDao != null) {
      return chatMessageDao;
    } else {
      synchronized(this) {
        if(chatMessageDao == null) {
          chatMessageDao = new ChatMessageDaoImpl(this);
        }
        return chatMessageDao;
      }
    }
  }

  @Override
  public final ChatPersonDao getPersonDao() {
    // This follows the same lazy pattern, so each getter returns one shared instance per database.
    if (personDao != null) {
      return personDao;
    } else {
      synchronized(this) {
        if(personDao == null) {
          personDao = new ChatPersonDaoImpl(this);
        }
        return personDao;
      }
    }
  }
}

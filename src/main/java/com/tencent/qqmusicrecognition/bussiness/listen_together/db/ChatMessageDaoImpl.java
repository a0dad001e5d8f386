/*
 * Reads and writes the chat_message table through a RoomDatabase. insert upserts a batch through a
 * reusable insertion adapter, and queryMessages returns one room's rows within an inclusive range
 * of message numbers. msgType is stored as text: MsgTypeConverter.toInt produces it on write and
 * fromInt turns it back on read, so the two conversions must stay inverse.
 */
package com.tencent.qqmusicrecognition.bussiness.listen_together.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.tencent.qqmusicrecognition.bussiness.listen_together.data.MsgType;

import java.util.ArrayList;
import java.util.List;

public final class ChatMessageDaoImpl extends ChatMessageDao {
  private final RoomDatabase database;

  /**
   * The adapter is built once per DAO and reused by every insert call.
   */
  private final EntityInsertionAdapter<DBChatMessage> insertionAdapter;

  public ChatMessageDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<DBChatMessage>(database) {
          @Override
          public final String createQuery() {
            // OR REPLACE means a row whose key already exists is overwritten instead of raising a
            // conflict. The seven placeholders follow the column order that bind fills.
            return "INSERT OR REPLACE INTO `chat_message` (`key`,`roomId`,`no`,`msgType`,`content`,`sender`,`sendTime`) VALUES (?,?,?,?,?,?,?)";
          }

          @Override
          public final void bind(SupportSQLiteStatement stmt, DBChatMessage value) {
            if (value.key == null) {
              stmt.bindNull(1);
            } else {
              stmt.bindString(1, value.key);
            }
            if (value.roomId == null) {
              stmt.bindNull(2);
            } else {
              stmt.bindString(2, value.roomId);
            }
            // Placeholder 3 gets the int no widened to long, and placeholder 7 gets sendTime as a
            // long.
            stmt.bindLong(3, (long) value.no);
            // MsgTypeConverter.toInt returns a String, which is bound as text into the msgType
            // TEXT column.
            final String _tmp = MsgTypeConverter.toInt(value.msgType);
            if (_tmp == null) {
              stmt.bindNull(4);
            } else {
              stmt.bindString(4, _tmp);
            }
            if (value.content == null) {
              stmt.bindNull(5);
            } else {
              stmt.bindString(5, value.content);
            }
            if (value.sender == null) {
              stmt.bindNull(6);
            } else {
              stmt.bindString(6, value.sender);
            }
            stmt.bindLong(7, value.sendTime);
          }
        }
        ;
  }

  @Override
  public final void insert(List<DBChatMessage> data) {
    // The whole list goes in one transaction, so a failure on any element rolls back the earlier
    // rows in that batch.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      insertionAdapter.insert(data);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public final List<DBChatMessage> queryMessages(String roomId, int startNo, int endNo) {
    // Both bounds are inclusive: startNo 5 and endNo 7 return rows numbered 5, 6 and 7 for that
    // room. startNo greater than endNo matches nothing. With no ORDER BY, the row order is
    // whatever SQLite returns.
    final String _sql = "SELECT * FROM chat_message where roomId=? and `no`>=? and `no`<=?";
    // The statement comes from a shared pool sized for 3 arguments, and it must be released in
    // finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // With a null roomId, roomId=NULL is never true in SQL, so the query returns an empty list.
    if (roomId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, roomId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, (long) startNo);
    _argIndex = 3;
    _statement.bindLong(_argIndex, (long) endNo);
    database.assertNotSuspendingTransaction();
    // The cursor is read directly, without being copied into memory, and no cancellation signal is
    // used.
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Column indexes are resolved once before the loop. A missing column throws instead of
      // reading wrong data.
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "roomId");
      final int _cursorIndexOfNo = CursorUtil.getColumnIndexOrThrow(_cursor, "no");
      final int _cursorIndexOfMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "msgType");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfSender = CursorUtil.getColumnIndexOrThrow(_cursor, "sender");
      final int _cursorIndexOfSendTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sendTime");
      final List<DBChatMessage> _result = new ArrayList<DBChatMessage>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final DBChatMessage _item;
        final String _tmpKey;
        _tmpKey = _cursor.getString(_cursorIndexOfKey);
        final String _tmpRoomId;
        _tmpRoomId = _cursor.getString(_cursorIndexOfRoomId);
        final int _tmpNo;
        _tmpNo = _cursor.getInt(_cursorIndexOfNo);
        final MsgType _tmpMsgType;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfMsgType);
        // fromInt turns the stored text back into a MsgType, reversing the conversion done in
        // bind.
        _tmpMsgType = MsgTypeConverter.fromInt(_tmp);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        final String _tmpSender;
        _tmpSender = _cursor.getString(_cursorIndexOfSender);
        final long _tmpSendTime;
        _tmpSendTime = _cursor.getLong(_cursorIndexOfSendTime);
        _item = new DBChatMessage(_tmpKey,_tmpRoomId,_tmpNo,_tmpMsgType,_tmpContent,_tmpSender,_tmpSendTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the statement returned to the pool even if building a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}

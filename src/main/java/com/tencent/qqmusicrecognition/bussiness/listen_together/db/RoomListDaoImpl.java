/*
 * Persists chat rooms in the chat_room table through Room, turning each DBChatRoom into thirteen
 * bound columns and back again. Three statement adapters are built once in the constructor against
 * the same RoomDatabase: one runs INSERT OR REPLACE, one runs INSERT OR IGNORE and one runs UPDATE
 * OR REPLACE keyed by roomId. Each write method wraps its work in a transaction, so a batch either
 * commits or rolls back as a whole. The read methods run a query, locate columns by name and
 * rebuild DBChatRoom objects, turning stored text back into room types, messages and member lists
 * through the same converters that wrote them.
 */
package com.tencent.qqmusicrecognition.bussiness.listen_together.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.tencent.qqmusicrecognition.bussiness.listen_together.data.RoomType;

import java.util.ArrayList;
import java.util.List;

public final class RoomListDaoImpl extends RoomListDao {
    /**
     * Overwrites any existing row that conflicts on a unique or primary key; used by insert.
     */
    private final EntityInsertionAdapter<DBChatRoom> chatRoomInsertAdapter;
    /**
     * Skips rows that conflict with an existing one; used by tryInsert, which reports the outcome
     * for each row.
     */
    private final EntityInsertionAdapter<DBChatRoom> chatRoomInsertIgnoreAdapter;
    /**
     * Rewrites every column except type, name and lastInsertMsgNo in the row whose roomId matches;
     * used by update.
     */
    private final EntityDeletionOrUpdateAdapter<DBChatRoomUpdateInfo> chatRoomUpdateAdapter;
    private final RoomDatabase database;

    public RoomListDaoImpl(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.chatRoomInsertAdapter = new EntityInsertionAdapter<DBChatRoom>(roomDatabase) {
            @Override
            public final void bind(SupportSQLiteStatement statement, DBChatRoom chatRoom) {
                // Bind positions 1 to 13 must follow the column list in createQuery exactly;
                // reordering either side shifts values into the wrong columns.
                if (chatRoom.roomId == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, chatRoom.roomId);
                }
                // The room type, both messages and the member list are stored as text produced by
                // converters, and a null result from a converter is bound as SQL NULL.
                String type = RoomTypeConverter.roomTypeToString(chatRoom.type);
                if (type == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, type);
                }
                if (chatRoom.name == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, chatRoom.name);
                }
                // Messages are written with DBMessageConverter.toString and read back in queryRoom
                // and queryRoomList with DBMessageConverter.fromJson.
                String lastReadMsg = DBMessageConverter.toString(chatRoom.lastReadMsg);
                if (lastReadMsg == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, lastReadMsg);
                }
                String latestMsg = DBMessageConverter.toString(chatRoom.latestMsg);
                if (latestMsg == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, latestMsg);
                }
                // unreadCount is always bound; isTop and isMute are stored as 1 or 0 because
                // SQLite has no boolean type.
                statement.bindLong(6, chatRoom.unreadCount);
                statement.bindLong(7, chatRoom.isTop ? 1 : 0);
                statement.bindLong(8, chatRoom.isMute ? 1 : 0);
                String memberList = StringListConverter.toJson(chatRoom.memberList);
                if (memberList == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, memberList);
                }
                // playingSongId and lastInsertMsgNo are boxed and may be null, so they need the
                // null check that the primitive unreadCount does not.
                if (chatRoom.playingSongId == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindLong(10, chatRoom.playingSongId);
                }
                if (chatRoom.playingSongCreator == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, chatRoom.playingSongCreator);
                }
                if (chatRoom.bacResName == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, chatRoom.bacResName);
                }
                if (chatRoom.lastInsertMsgNo == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindLong(13, chatRoom.lastInsertMsgNo);
                }
            }

            @Override
            public final String createQuery() {
                // With replace semantics, inserting a room whose key already exists deletes the
                // old row and writes this one, so the stored row ends up holding exactly these
                // values.
                return "INSERT OR REPLACE INTO `chat_room` (`roomId`,`type`,`name`,`lastReadMsg`,`latestMsg`,`unreadCount`,`isTop`,`isMute`,`memberList`,`playingSongId`,`playingSongCreator`,`bacResName`,`lastInsertMsgNo`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        // Same binding as the replacing adapter; only the conflict clause in createQuery differs,
        // so any column change must be made in both adapters.
        this.chatRoomInsertIgnoreAdapter = new EntityInsertionAdapter<DBChatRoom>(roomDatabase) {
            @Override
            public final void bind(SupportSQLiteStatement statement, DBChatRoom chatRoom) {
                if (chatRoom.roomId == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, chatRoom.roomId);
                }
                String type = RoomTypeConverter.roomTypeToString(chatRoom.type);
                if (type == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, type);
                }
                if (chatRoom.name == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, chatRoom.name);
                }
                String lastReadMsg = DBMessageConverter.toString(chatRoom.lastReadMsg);
                if (lastReadMsg == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, lastReadMsg);
                }
                String latestMsg = DBMessageConverter.toString(chatRoom.latestMsg);
                if (latestMsg == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, latestMsg);
                }
                statement.bindLong(6, chatRoom.unreadCount);
                statement.bindLong(7, chatRoom.isTop ? 1 : 0);
                statement.bindLong(8, chatRoom.isMute ? 1 : 0);
                String memberList = StringListConverter.toJson(chatRoom.memberList);
                if (memberList == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, memberList);
                }
                if (chatRoom.playingSongId == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindLong(10, chatRoom.playingSongId);
                }
                if (chatRoom.playingSongCreator == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, chatRoom.playingSongCreator);
                }
                if (chatRoom.bacResName == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, chatRoom.bacResName);
                }
                if (chatRoom.lastInsertMsgNo == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindLong(13, chatRoom.lastInsertMsgNo);
                }
            }

            @Override
            public final String createQuery() {
                // OR IGNORE leaves an existing conflicting row untouched; no row is inserted for
                // that entry, and its returned row id is -1.
                return "INSERT OR IGNORE INTO `chat_room` (`roomId`,`type`,`name`,`lastReadMsg`,`latestMsg`,`unreadCount`,`isTop`,`isMute`,`memberList`,`playingSongId`,`playingSongCreator`,`bacResName`,`lastInsertMsgNo`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        // Binds ten SET values and then roomId a second time, at position 11, for the WHERE
        // clause.
        this.chatRoomUpdateAdapter = new EntityDeletionOrUpdateAdapter<DBChatRoomUpdateInfo>(roomDatabase) {
            @Override
            public final void bind(SupportSQLiteStatement statement, DBChatRoomUpdateInfo updateInfo) {
                if (updateInfo.roomId == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, updateInfo.roomId);
                }
                String lastReadMsg = DBMessageConverter.toString(updateInfo.lastReadMsg);
                if (lastReadMsg == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, lastReadMsg);
                }
                String latestMsg = DBMessageConverter.toString(updateInfo.latestMsg);
                if (latestMsg == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, latestMsg);
                }
                statement.bindLong(4, updateInfo.unreadCount);
                statement.bindLong(5, updateInfo.isTop ? 1 : 0);
                statement.bindLong(6, updateInfo.isMute ? 1 : 0);
                String memberList = StringListConverter.toJson(updateInfo.memberList);
                if (memberList == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, memberList);
                }
                if (updateInfo.playingSongId == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindLong(8, updateInfo.playingSongId);
                }
                if (updateInfo.playingSongCreator == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, updateInfo.playingSongCreator);
                }
                if (updateInfo.bacResName == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, updateInfo.bacResName);
                }
                // Position 11 is the WHERE key; it repeats position 1, so the roomId itself never
                // changes. A null roomId matches no row, because NULL never compares equal.
                if (updateInfo.roomId == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, updateInfo.roomId);
                }
            }

            @Override
            public final String createQuery() {
                // type, name and lastInsertMsgNo are not in the SET list, so update leaves those
                // columns as they were. OR REPLACE deletes another row if the new values would
                // break a uniqueness constraint on it.
                return "UPDATE OR REPLACE `chat_room` SET `roomId` = ?,`lastReadMsg` = ?,`latestMsg` = ?,`unreadCount` = ?,`isTop` = ?,`isMute` = ?,`memberList` = ?,`playingSongId` = ?,`playingSongCreator` = ?,`bacResName` = ? WHERE `roomId` = ?";
            }
        };
    }

    /**
     * Deletes every room whose roomId is in the list, in one transaction. For two ids the SQL is
     * "DELETE FROM chat_room where roomId in (?,?)"; null ids are bound as NULL and match nothing,
     * and an empty list gives an empty IN list with nothing bound.
     */
    @Override // com.tencent.qqmusicrecognition.bussiness.listen_together.db.RoomListDao
    public void delete(List<String> list) {
        this.database.assertNotSuspendingTransaction();
        StringBuilder newStringBuilder = StringUtil.newStringBuilder();
        newStringBuilder.append("DELETE FROM chat_room where roomId in (");
        StringUtil.appendPlaceholders(newStringBuilder, list.size());
        newStringBuilder.append(")");
        String sb = newStringBuilder.toString();
        SupportSQLiteStatement compileStatement = this.database.compileStatement(sb);
        // Bind positions start at 1 and follow the list order.
        int i = 1;
        for (String str : list) {
            if (str == null) {
                compileStatement.bindNull(i);
            } else {
                compileStatement.bindString(i, str);
            }
            i++;
        }
        // The statement is compiled and bound before the transaction begins; only its execution
        // runs inside it.
        this.database.beginTransaction();
        try {
            compileStatement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Writes each room with replace semantics; if any row throws, the transaction ends without the
     * success mark and every row of the call is rolled back.
     */
    @Override // com.tencent.qqmusicrecognition.bussiness.listen_together.db.RoomListDao
    public void insert(List<DBChatRoom> list) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.chatRoomInsertAdapter.insert(list);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Returns the single room with this roomId, or null when no row matches. A null id is bound as
     * NULL, and because roomId=NULL is never true in SQL, it also returns null.
     */
    @Override // com.tencent.qqmusicrecognition.bussiness.listen_together.db.RoomListDao
    public DBChatRoom queryRoom(String id) {
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM chat_room where roomId=?", 1);
        if (id == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, id);
        }
        // Room checks that the caller is not inside a suspending transaction before this blocking
        // query runs.
        this.database.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.database, acquire, false, null);
        try {
            // Columns are located by name, so reading does not depend on the table's column order;
            // a missing column throws.
            int roomIdIndex = CursorUtil.getColumnIndexOrThrow(query, "roomId");
            int typeIndex = CursorUtil.getColumnIndexOrThrow(query, "type");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(query, "name");
            int lastReadMsgIndex = CursorUtil.getColumnIndexOrThrow(query, "lastReadMsg");
            int latestMsgIndex = CursorUtil.getColumnIndexOrThrow(query, "latestMsg");
            int unreadCountIndex = CursorUtil.getColumnIndexOrThrow(query, "unreadCount");
            int isTopIndex = CursorUtil.getColumnIndexOrThrow(query, "isTop");
            int isMuteIndex = CursorUtil.getColumnIndexOrThrow(query, "isMute");
            int memberListIndex = CursorUtil.getColumnIndexOrThrow(query, "memberList");
            int playingSongIdIndex = CursorUtil.getColumnIndexOrThrow(query, "playingSongId");
            int playingSongCreatorIndex = CursorUtil.getColumnIndexOrThrow(query, "playingSongCreator");
            int bacResNameIndex = CursorUtil.getColumnIndexOrThrow(query, "bacResName");
            int lastInsertMsgNoIndex = CursorUtil.getColumnIndexOrThrow(query, "lastInsertMsgNo");
            DBChatRoom result = null;
            // Only the first row is read; any further rows returned for the same roomId would be
            // ignored.
            if (query.moveToFirst()) {
                String roomId = query.getString(roomIdIndex);
                RoomType type = RoomTypeConverter.fromString(query.getString(typeIndex));
                String name = query.getString(nameIndex);
                DBChatMessage lastReadMsg = DBMessageConverter.fromJson(query.getString(lastReadMsgIndex));
                DBChatMessage latestMsg = DBMessageConverter.fromJson(query.getString(latestMsgIndex));
                int unreadCount = query.getInt(unreadCountIndex);
                // isMute starts true and becomes false only for a stored 0, so any nonzero value
                // reads as true, the same rule used for isTop.
                boolean isMute = true;
                boolean isTop = query.getInt(isTopIndex) != 0;
                if (query.getInt(isMuteIndex) == 0) {
                    isMute = false;
                }
                // The two nullable numbers are tested with isNull first, so a stored NULL comes
                // back as null instead of being read as a number.
                DBChatRoom chatRoom = new DBChatRoom(roomId, type, name, lastReadMsg, latestMsg, unreadCount, isTop, isMute, StringListConverter.fromJson(query.getString(memberListIndex)), query.isNull(playingSongIdIndex) ? null : Long.valueOf(query.getLong(playingSongIdIndex)), query.getString(playingSongCreatorIndex), query.getString(bacResNameIndex), query.isNull(lastInsertMsgNoIndex) ? null : Integer.valueOf(query.getInt(lastInsertMsgNoIndex)));
                result = chatRoom;
            }
            return result;
        } finally {
            // The cursor is closed and the pooled query released even when a converter throws
            // while a row is being rebuilt.
            query.close();
            acquire.release();
        }
    }

    /**
     * Returns every stored room, rebuilt as in queryRoom; an empty table gives an empty list,
     * never null. There is no ORDER BY, so the order is whatever SQLite returns.
     */
    @Override // com.tencent.qqmusicrecognition.bussiness.listen_together.db.RoomListDao
    public List<DBChatRoom> queryRoomList() {
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM chat_room", 0);
        this.database.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.database, acquire, false, null);
        try {
            int roomIdIndex = CursorUtil.getColumnIndexOrThrow(query, "roomId");
            int typeIndex = CursorUtil.getColumnIndexOrThrow(query, "type");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(query, "name");
            int lastReadMsgIndex = CursorUtil.getColumnIndexOrThrow(query, "lastReadMsg");
            int latestMsgIndex = CursorUtil.getColumnIndexOrThrow(query, "latestMsg");
            int unreadCountIndex = CursorUtil.getColumnIndexOrThrow(query, "unreadCount");
            int isTopIndex = CursorUtil.getColumnIndexOrThrow(query, "isTop");
            int isMuteIndex = CursorUtil.getColumnIndexOrThrow(query, "isMute");
            int memberListIndex = CursorUtil.getColumnIndexOrThrow(query, "memberList");
            int playingSongIdIndex = CursorUtil.getColumnIndexOrThrow(query, "playingSongId");
            int playingSongCreatorIndex = CursorUtil.getColumnIndexOrThrow(query, "playingSongCreator");
            int bacResNameIndex = CursorUtil.getColumnIndexOrThrow(query, "bacResName");
            int lastInsertMsgNoIndex = CursorUtil.getColumnIndexOrThrow(query, "lastInsertMsgNo");
            // The list is sized from the cursor's row count, so it holds all rows without growing.
            ArrayList<DBChatRoom> arrayList = new ArrayList<>(query.getCount());
            while (query.moveToNext()) {
                String roomId = query.getString(roomIdIndex);
                // RoomTypeConverter.fromString turns the stored text back into a RoomType, the
                // reverse of the roomTypeToString call used on write.
                RoomType type = RoomTypeConverter.fromString(query.getString(typeIndex));
                String name = query.getString(nameIndex);
                DBChatMessage lastReadMsg = DBMessageConverter.fromJson(query.getString(lastReadMsgIndex));
                DBChatMessage latestMsg = DBMessageConverter.fromJson(query.getString(latestMsgIndex));
                int unreadCount = query.getInt(unreadCountIndex);
                // Same boolean rule as in queryRoom: only a stored 0 reads as false.
                boolean isMute = true;
                boolean isTop = query.getInt(isTopIndex) != 0;
                if (query.getInt(isMuteIndex) == 0) {
                    isMute = false;
                }
                // Each row becomes a new DBChatRoom, with its member list rebuilt by
                // StringListConverter.fromJson.
                arrayList.add(new DBChatRoom(roomId, type, name, lastReadMsg, latestMsg, unreadCount, isTop, isMute, StringListConverter.fromJson(query.getString(memberListIndex)), query.isNull(playingSongIdIndex) ? null : Long.valueOf(query.getLong(playingSongIdIndex)), query.getString(playingSongCreatorIndex), query.getString(bacResNameIndex), query.isNull(lastInsertMsgNoIndex) ? null : Integer.valueOf(query.getInt(lastInsertMsgNoIndex))));
            }
            return arrayList;
        } finally {
            query.close();
            acquire.release();
        }
    }

    /**
     * Inserts the rooms that do not conflict with stored ones and returns one row id per input, in
     * list order; -1 marks a room that was skipped, which lets callers tell new rooms from
     * existing ones. All inserts share one transaction.
     */
    @Override // com.tencent.qqmusicrecognition.bussiness.listen_together.db.RoomListDao
    public List<Long> tryInsert(List<DBChatRoom> list) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // insertAndReturnIdsList executes the ignoring insert once per element and collects
            // each resulting row id.
            List<Long> insertAndReturnIdsList = this.chatRoomInsertIgnoreAdapter.insertAndReturnIdsList(list);
            this.database.setTransactionSuccessful();
            return insertAndReturnIdsList;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Applies each update info to the row with its roomId and returns the total number of rows
     * changed; for three infos where one roomId is not stored, the result is 2. The whole batch
     * runs in one transaction.
     */
    @Override // com.tencent.qqmusicrecognition.bussiness.listen_together.db.RoomListDao
    public int update(List<DBChatRoomUpdateInfo> list) {
        int i;
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // handleMultiple binds and executes the update statement once per element and sums the
            // affected row counts.
            i = 0 + this.chatRoomUpdateAdapter.handleMultiple(list);
            this.database.setTransactionSuccessful();
            return i;
        } finally {
            // Ending without setTransactionSuccessful, as happens when handleMultiple throws,
            // rolls back every update made in the call.
            this.database.endTransaction();
        }
    }
}

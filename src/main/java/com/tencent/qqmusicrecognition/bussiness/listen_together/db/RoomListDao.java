/*
 * Declares the chat_room operations that RoomListDaoImpl implements: replacing and ignoring
 * inserts, partial updates, deletion by id, and single or full reads.
 */
package com.tencent.qqmusicrecognition.bussiness.listen_together.db;

import java.util.List;

public abstract class RoomListDao {
    public abstract void insert(List<DBChatRoom> list);

    public abstract List<Long> tryInsert(List<DBChatRoom> list);

    public abstract int update(List<DBChatRoomUpdateInfo> list);

    public abstract void delete(List<String> list);

    public abstract DBChatRoom queryRoom(String roomId);

    public abstract List<DBChatRoom> queryRoomList();
}

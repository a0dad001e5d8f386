package com.tencent.qqmusicrecognition.bussiness.listen_together.db;

import java.util.List;

public abstract class ChatMessageDao {
    public abstract void insert(List<DBChatMessage> data);

    /** The room's messages numbered from startNo to endNo, both included. */
    public abstract List<DBChatMessage> queryMessages(String roomId, int startNo, int endNo);
}

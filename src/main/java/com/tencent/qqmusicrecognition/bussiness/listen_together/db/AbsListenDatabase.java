package com.tencent.qqmusicrecognition.bussiness.listen_together.db;

import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;

/**
 * The listen-together rooms, their messages and members, one database per account (schema version 1).
 */
public abstract class AbsListenDatabase extends RoomDatabase {
    public abstract RoomListDao getChatRoomDao();

    public abstract ChatMessageDao getChatMessageDao();

    public abstract ChatPersonDao getPersonDao();

    /** Version 1 is the only schema, so there is nothing to migrate. */
    public static Migration[] migrations() {
        return new Migration[0];
    }
}

/*
 * Reads and writes the stored profiles of room members, looked up by their music ids.
 */
package com.tencent.qqmusicrecognition.bussiness.listen_together.db;

import java.util.List;

public abstract class ChatPersonDao {
    public abstract List<DBPersonInfo> queryByMusicIds(List<String> list);

    public abstract void insert(List<DBPersonInfo> list);
}

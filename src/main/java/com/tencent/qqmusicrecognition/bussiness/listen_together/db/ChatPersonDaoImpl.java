/*
 * Reads and writes chat_person rows through Room for the DBPersonInfo entity. insert sends a batch
 * through an INSERT OR REPLACE adapter inside one transaction. queryByMusicIds builds an IN query
 * with one placeholder per requested id and maps each row back into a DBPersonInfo. Both methods
 * use the RoomDatabase passed to the constructor, and the insertion adapter's statement is created
 * against that same database.
 */
package com.tencent.qqmusicrecognition.bussiness.listen_together.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ChatPersonDaoImpl extends ChatPersonDao {
    private final RoomDatabase database;
    /**
     * Built once in the constructor and reused by every insert call; its five bind positions
     * follow the column order written in createQuery.
     */
    private final EntityInsertionAdapter<DBPersonInfo> insertionAdapter;

    public ChatPersonDaoImpl(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.insertionAdapter = new EntityInsertionAdapter<DBPersonInfo>(roomDatabase) {
            @Override
            public final void bind(SupportSQLiteStatement statement, DBPersonInfo person) {
                // Nullable string fields are bound as SQL NULL explicitly, while the int fields
                // gender and birthday are bound unconditionally as longs.
                if (person.musicId == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, person.musicId);
                }
                statement.bindLong(2, person.gender);
                if (person.avatar == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, person.avatar);
                }
                if (person.nickName == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, person.nickName);
                }
                statement.bindLong(5, person.birthday);
            }

            @Override
            public final String createQuery() {
                // OR REPLACE means a row that conflicts on a unique or primary key is deleted and
                // replaced by the new one, instead of failing the batch.
                return "INSERT OR REPLACE INTO `chat_person` (`musicId`,`gender`,`avatar`,`nickName`,`birthday`) VALUES (?,?,?,?,?)";
            }
        };
    }

    /**
     * Loads the stored people whose musicId is in the list; the SQL is built at call time because
     * the placeholder count depends on the list size.
     */
    @Override // com.tencent.qqmusicrecognition.bussiness.listen_together.db.ChatPersonDao
    public List<DBPersonInfo> queryByMusicIds(List<String> list) {
        StringBuilder newStringBuilder = StringUtil.newStringBuilder();
        newStringBuilder.append("SELECT ");
        newStringBuilder.append("*");
        newStringBuilder.append(" FROM chat_person where musicId in (");
        int size = list.size();
        // For three ids this yields "SELECT * FROM chat_person where musicId in (?,?,?)"; an empty
        // list appends no placeholders and binds nothing.
        StringUtil.appendPlaceholders(newStringBuilder, size);
        newStringBuilder.append(")");
        // The argument count given to acquire must equal the number of placeholders, here one per
        // id.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire(newStringBuilder.toString(), size + 0);
        Iterator<String> iterator = list.iterator();
        // SQLite bind indices start at 1, so the first id in the list goes to placeholder 1.
        int index = 1;
        while (true) {
            if (!iterator.hasNext()) {
                break;
            }
            String next = iterator.next();
            // A null id is bound as NULL, which never compares equal to any musicId in SQL, so it
            // adds no row to the result.
            if (next == null) {
                acquire.bindNull(index);
            } else {
                acquire.bindString(index, next);
            }
            index++;
        }
        // Room checks that the caller is not inside a suspending transaction before this blocking
        // query runs.
        this.database.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.database, acquire, false, null);
        try {
            int musicIdIndex = CursorUtil.getColumnIndexOrThrow(query, "musicId");
            int genderIndex = CursorUtil.getColumnIndexOrThrow(query, "gender");
            int avatarIndex = CursorUtil.getColumnIndexOrThrow(query, "avatar");
            int nickNameIndex = CursorUtil.getColumnIndexOrThrow(query, "nickName");
            int birthdayIndex = CursorUtil.getColumnIndexOrThrow(query, "birthday");
            // Rows come back in the order SQLite returns them, not in the order of the requested
            // ids; ids with no stored row are simply absent.
            ArrayList<DBPersonInfo> arrayList = new ArrayList<>(query.getCount());
            while (query.moveToNext()) {
                // gender and birthday are read with getInt, mirroring the bindLong calls used for
                // them on insert.
                arrayList.add(new DBPersonInfo(query.getString(musicIdIndex), query.getInt(genderIndex), query.getString(avatarIndex), query.getString(nickNameIndex), query.getInt(birthdayIndex)));
            }
            return arrayList;
        } finally {
            // The cursor is closed and the pooled query released even when building a row throws.
            query.close();
            acquire.release();
        }
    }

    /**
     * Writes the whole list in one transaction: if any row fails, endTransaction runs without the
     * success mark and every row of the batch is rolled back.
     */
    @Override // com.tencent.qqmusicrecognition.bussiness.listen_together.db.ChatPersonDao
    public void insert(List<DBPersonInfo> list) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(list);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }
}

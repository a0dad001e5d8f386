/*
 * The user DAO is written by hand on Room's adapters: an insert-or-replace statement bound from
 * seventeen User fields, a delete by uin, and a query that reads one row back into a User. Insert
 * and delete each run in their own transaction. Query acquires a pooled statement and releases it,
 * with the cursor, in a finally block. A column name missing from the schema makes
 * getColumnIndexOrThrow throw, so these names have to agree with the table the database creates.
 */
package com.tencent.blackkey.backend.frameworks.login.persistence;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * The user table's DAO over the columns UserDatabase_Impl creates.
 */
public final class UserDaoImpl extends BaseDao {
    private final RoomDatabase database;
    private final EntityInsertionAdapter<User> insertionAdapter;
    private final EntityDeletionOrUpdateAdapter<User> deletionAdapter;

    public UserDaoImpl(RoomDatabase database) {
        this.database = database;
        // Placeholders are numbered from 1 in the order of the column list, so the indexes in bind
        // must follow that list; uin and type come last, at 16 and 17.
        this.insertionAdapter = new EntityInsertionAdapter<User>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `User`(`openId`,`wxUnionId`,`refreshToken`,`musicKey`,`accessToken`,`accessTokenExpiredTime`,`name`,`avatar`,`personality`,`gender`,`birth`,`vip_flag`,`vip_level`,`vip_start_time`,`vip_end_time`,`uin`,`type`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, User value) {
                stmt.bindString(1, value.openId);
                stmt.bindString(2, value.wxUnionId);
                stmt.bindString(3, value.refreshToken);
                stmt.bindString(4, value.musicKey);
                stmt.bindString(5, value.accessToken);
                stmt.bindLong(6, value.accessTokenExpiredTime);
                stmt.bindString(7, value.name);
                stmt.bindString(8, value.avatar);
                stmt.bindString(9, value.personality);
                // Enums are stored by their value codes, not their ordinals: gender as
                // Gender.value and type as LoginType.value. query maps them back through the
                // companions' of.
                stmt.bindLong(10, value.gender.getValue());
                stmt.bindLong(11, value.birth);
                stmt.bindLong(12, value.vipFlag);
                stmt.bindLong(13, value.vipLevel);
                stmt.bindString(14, value.vipStartTime);
                stmt.bindString(15, value.vipEndTime);
                stmt.bindString(16, value.uin);
                stmt.bindLong(17, value.type.getValue());
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<User>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `User` WHERE `uin` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, User value) {
                stmt.bindString(1, value.uin);
            }
        };
    }

    @Override
    public User query(String uin) {
        // LIMIT 1 matches the one-row-per-uin rule; acquire takes a statement from Room's pool
        // sized for one bound argument.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM `User` WHERE `uin` = ? LIMIT 1", 1);
        statement.bindString(1, uin);
        final Cursor cursor = database.query(statement);
        try {
            // When no row has this uin, the result is null, and LoginCallable passes that on as no
            // login.
            if (!cursor.moveToFirst()) {
                return null;
            }
            // uin and type go through the constructor. An unknown stored type code makes
            // LoginType.of throw IllegalArgumentException, whereas an unknown gender code reads as
            // SECRET.
            User user = new User(cursor.getString(cursor.getColumnIndexOrThrow("uin")),
                    LoginType.Companion.of(cursor.getInt(cursor.getColumnIndexOrThrow("type"))));
            user.openId = cursor.getString(cursor.getColumnIndexOrThrow("openId"));
            user.wxUnionId = cursor.getString(cursor.getColumnIndexOrThrow("wxUnionId"));
            user.refreshToken = cursor.getString(cursor.getColumnIndexOrThrow("refreshToken"));
            user.musicKey = cursor.getString(cursor.getColumnIndexOrThrow("musicKey"));
            user.accessToken = cursor.getString(cursor.getColumnIndexOrThrow("accessToken"));
            user.accessTokenExpiredTime = cursor.getLong(cursor.getColumnIndexOrThrow("accessTokenExpiredTime"));
            user.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
            user.avatar = cursor.getString(cursor.getColumnIndexOrThrow("avatar"));
            user.personality = cursor.getString(cursor.getColumnIndexOrThrow("personality"));
            user.gender = Gender.Companion.of(cursor.getInt(cursor.getColumnIndexOrThrow("gender")));
            user.birth = cursor.getLong(cursor.getColumnIndexOrThrow("birth"));
            // The snake_case VIP columns map to the camelCase fields, matching the column list
            // used by the insert.
            user.vipFlag = cursor.getInt(cursor.getColumnIndexOrThrow("vip_flag"));
            user.vipLevel = cursor.getInt(cursor.getColumnIndexOrThrow("vip_level"));
            user.vipStartTime = cursor.getString(cursor.getColumnIndexOrThrow("vip_start_time"));
            user.vipEndTime = cursor.getString(cursor.getColumnIndexOrThrow("vip_end_time"));
            return user;
        } finally {
            // These run even when a column lookup or LoginType.of throws, so the pooled statement
            // always goes back.
            cursor.close();
            statement.release();
        }
    }

    @Override
    public void insert(User user) {
        // setTransactionSuccessful is reached only if the insert didn't throw; endTransaction then
        // commits, and without that mark it rolls the transaction back.
        database.beginTransaction();
        try {
            insertionAdapter.insert(user);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void delete(User user) {
        database.beginTransaction();
        try {
            // handle binds the user's uin and runs the delete; a uin with no stored row deletes
            // nothing.
            deletionAdapter.handle(user);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}

/*
 * Room database implementation for a single `User` table keyed by uin. createOpenHelper builds a
 * RoomOpenHelper delegate that creates, drops and validates the schema and records its identity
 * hash, then hands it to the configured SQLite open-helper factory. Room calls the delegate when
 * the database is created, opened or migrated. The column set written here mirrors User's
 * persisted fields, and validateMigration compares the live table against it, so the two must
 * change together. The DAO is built lazily and then shared.
 */
package com.tencent.blackkey.backend.frameworks.login.persistence;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

public final class UserDatabase_Impl extends UserDatabase {
    /**
     * volatile so that the double-checked lazy initialization in getUserDao publishes a fully
     * built UserDaoImpl to other threads.
     */
    private volatile BaseDao userDao;

    @Override // androidx.room.RoomDatabase
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfiguration) {
        // The delegate is built for schema version 1. The first hash passed after it is the
        // identity hash that createAllTables stores, and the second is the legacy hash Room also
        // accepts when checking the stored value on open.
        RoomOpenHelper roomOpenHelper = new RoomOpenHelper(databaseConfiguration, new RoomOpenHelper.Delegate(1) {
            @Override // androidx.room.RoomOpenHelper.Delegate
            public final void createAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Every column is NOT NULL, which matches User's non-null defaults. The snake_case
                // VIP column names must stay identical to those listed in validateMigration.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `User` (`openId` TEXT NOT NULL, `wxUnionId` TEXT NOT NULL, `refreshToken` TEXT NOT NULL, `musicKey` TEXT NOT NULL, `accessToken` TEXT NOT NULL, `accessTokenExpiredTime` INTEGER NOT NULL, `name` TEXT NOT NULL, `avatar` TEXT NOT NULL, `personality` TEXT NOT NULL, `gender` INTEGER NOT NULL, `birth` INTEGER NOT NULL, `vip_flag` INTEGER NOT NULL, `vip_level` INTEGER NOT NULL, `vip_start_time` TEXT NOT NULL, `vip_end_time` TEXT NOT NULL, `uin` TEXT NOT NULL, `type` INTEGER NOT NULL, PRIMARY KEY(`uin`))");
                // Room keeps its schema identity hash in this table under the fixed row id 42 and
                // compares it on open to spot a schema mismatch.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                supportSQLiteDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"125a52c577b285146d9d9fb6bc058735\")");
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public final void dropAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `User`");
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public final void onCreate(SupportSQLiteDatabase supportSQLiteDatabase) {
                if (UserDatabase_Impl.this.mCallbacks != null) {
                    int size = UserDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        UserDatabase_Impl.this.mCallbacks.get(i);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public final void onOpen(SupportSQLiteDatabase supportSQLiteDatabase) {
                // mDatabase is assigned before the invalidation tracker is initialized, so the
                // tracker works against the database that was just opened.
                UserDatabase_Impl.this.mDatabase = supportSQLiteDatabase;
                UserDatabase_Impl.this.internalInitInvalidationTracker(supportSQLiteDatabase);
                if (UserDatabase_Impl.this.mCallbacks != null) {
                    int size = UserDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        UserDatabase_Impl.this.mCallbacks.get(i);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public final void validateMigration(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Initial capacity 17, one slot for each column of the table.
                HashMap hashMap = new HashMap(17);
                hashMap.put("openId", new TableInfo.Column("openId", "TEXT", true, 0));
                hashMap.put("wxUnionId", new TableInfo.Column("wxUnionId", "TEXT", true, 0));
                hashMap.put("refreshToken", new TableInfo.Column("refreshToken", "TEXT", true, 0));
                hashMap.put("musicKey", new TableInfo.Column("musicKey", "TEXT", true, 0));
                hashMap.put("accessToken", new TableInfo.Column("accessToken", "TEXT", true, 0));
                hashMap.put("accessTokenExpiredTime", new TableInfo.Column("accessTokenExpiredTime", "INTEGER", true, 0));
                hashMap.put("name", new TableInfo.Column("name", "TEXT", true, 0));
                hashMap.put("avatar", new TableInfo.Column("avatar", "TEXT", true, 0));
                hashMap.put("personality", new TableInfo.Column("personality", "TEXT", true, 0));
                hashMap.put("gender", new TableInfo.Column("gender", "INTEGER", true, 0));
                hashMap.put("birth", new TableInfo.Column("birth", "INTEGER", true, 0));
                hashMap.put("vip_flag", new TableInfo.Column("vip_flag", "INTEGER", true, 0));
                hashMap.put("vip_level", new TableInfo.Column("vip_level", "INTEGER", true, 0));
                hashMap.put("vip_start_time", new TableInfo.Column("vip_start_time", "TEXT", true, 0));
                hashMap.put("vip_end_time", new TableInfo.Column("vip_end_time", "TEXT", true, 0));
                // uin is the only column with primary-key position 1; a position of 0 marks a
                // column as outside the key.
                hashMap.put("uin", new TableInfo.Column("uin", "TEXT", true, 1));
                hashMap.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
                // The expected table has no foreign keys and no indices, so both sets are empty.
                TableInfo tableInfo = new TableInfo("User", hashMap, new HashSet(0), new HashSet(0));
                TableInfo read = TableInfo.read(supportSQLiteDatabase, "User");
                // Any difference in columns, types, nullability or key throws
                // IllegalStateException with both descriptions, stopping the open instead of
                // running on a table that does not match User.
                if (!tableInfo.equals(read)) {
                    throw new IllegalStateException("Migration didn't properly handle User(com.tencent.blackkey.backend.frameworks.login.persistence.User).\n Expected:\n" + tableInfo + "\n Found:\n" + read);
                }
            }
        }, "125a52c577b285146d9d9fb6bc058735", "272543b4a48e2800d281d43eee1ea901");
        // The database name and roomOpenHelper are passed as the callback, so the factory's helper
        // routes create, open and upgrade events into the delegate above.
        SupportSQLiteOpenHelper.Configuration.Builder builder = SupportSQLiteOpenHelper.Configuration.builder(databaseConfiguration.context);
        builder.name(databaseConfiguration.name);
        return databaseConfiguration.sqliteOpenHelperFactory.create(builder.callback(roomOpenHelper).build());
    }

    @Override // androidx.room.RoomDatabase
    public final InvalidationTracker createInvalidationTracker() {
        // Invalidation is tracked for the User table only.
        return new InvalidationTracker(this, "User");
    }

    @Override // androidx.room.RoomDatabase
    public final void clearAllTables() {
        // Throws if called on the main thread, because the delete and VACUUM below block.
        super.assertNotMainThread();
        SupportSQLiteDatabase openHelper = super.getOpenHelper().getWritableDatabase();
        try {
            // The delete runs inside a transaction, and endTransaction sits in finally, so a
            // failure rolls the delete back.
            super.beginTransaction();
            openHelper.execSQL("DELETE FROM `User`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Checkpoints the write-ahead log, then runs VACUUM only when no outer transaction is
            // still open, since VACUUM cannot run inside one.
            openHelper.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!openHelper.inTransaction()) {
                openHelper.execSQL("VACUUM");
            }
        }
    }

    @Override // com.tencent.blackkey.backend.frameworks.login.persistence.UserDatabase
    public final BaseDao getUserDao() {
        // Fast path without locking; the check is repeated under the lock so that at most one
        // UserDaoImpl is ever created.
        if (this.userDao != null) {
            return this.userDao;
        }
        synchronized (this) {
            if (this.userDao == null) {
                this.userDao = new UserDaoImpl(this);
            }
            return this.userDao;
        }
    }
}

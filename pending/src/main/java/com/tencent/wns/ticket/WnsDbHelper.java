/*
 * Opens and maintains the SQLite database that holds the LoginInfo, UserInfo, A2Tickets and IpInfo
 * tables, at schema version 17. getDatabase opens one writable connection lazily and caches it.
 * onCreate and onOpen both run createTables, whose CREATE TABLE IF NOT EXISTS statements create
 * any missing table each time the database opens. onUpgrade adds columns step by step for files at
 * version 6 or later. It drops and recreates tables for files older than 6, for downgrades, and
 * when an upgrade statement fails.
 */
package com.tencent.wns.ticket;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tencent.wns.log.Logger;

public final class WnsDbHelper extends SQLiteOpenHelper {
    /**
     * File name given to SQLiteOpenHelper in the constructor; changing it later only affects
     * helpers built afterwards.
     */
    public static String dbName = "WnsDBHelper";
    /**
     * Cached connection, set by getDatabase and also by createTables when the framework opens a
     * writable database.
     */
    private SQLiteDatabase database = null;

    public WnsDbHelper(Context context) {
        // 17 is the schema version; the framework compares it with the version stored in the file
        // and calls onUpgrade or onDowngrade when they differ.
        super(context, dbName, null, 17);
    }

    /**
     * The outer null check skips locking once the database is open, and the inner check stops a
     * second open. If getWritableDatabase throws, the error is logged and null is returned, so
     * callers must handle null; the next call tries again.
     */
    public final SQLiteDatabase getDatabase() {
        if (this.database == null) {
            synchronized (this) {
                try {
                    if (this.database == null) {
                        this.database = getWritableDatabase();
                    }
                } catch (Throwable e) {
                    Logger.log(16, "Ticket/Account", "Database getWritableDatabase exception", e);
                }
            }
        }
        return this.database;
    }

    @Override
    public final void onCreate(SQLiteDatabase sQLiteDatabase) {
        createTables(sQLiteDatabase);
    }

    @Override
    public final void onOpen(SQLiteDatabase sQLiteDatabase) {
        // Runs on every open, so any table missing from an existing file is created before use; IF
        // NOT EXISTS leaves existing tables untouched.
        createTables(sQLiteDatabase);
    }

    private void createTables(SQLiteDatabase sQLiteDatabase) {
        // A read-only database cannot take CREATE statements, so it is skipped and not cached.
        if (sQLiteDatabase == null || sQLiteDatabase.isReadOnly()) {
            return;
        }
        this.database = sQLiteDatabase;
        createLoginInfoTable(this.database);
        createUserInfoTable(this.database);
        createA2TicketsTable(this.database);
        createIpInfoTable(this.database);
    }

    /**
     * LoginInfo holds the encrypted UID, B2_KEY and GTKEY_B2 blobs that
     * SqliteTicketDao.findB2Ticket decrypts.
     */
    private static void createLoginInfoTable(SQLiteDatabase sQLiteDatabase) {
        if (sQLiteDatabase == null) {
            Logger.log(16, "Ticket/Account", "Database Object is NULL", null);
            return;
        }
        // Each CREATE catches its own SQLException, so one failing table does not stop the others
        // from being created.
        try {
            sQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS LoginInfo(_id INTEGER PRIMARY KEY autoincrement,account TEXT , UID BLOB , B2_KEY BLOB , GTKEY_B2 BLOB , VERSION INTEGER , A2Hash INTEGER , LOGIN_TYPE INTEGER );");
        } catch (SQLException e) {
            Logger.log(16, "Ticket/Account", "Database createB2TicketListTable exception", e);
        }
    }

    private static void createUserInfoTable(SQLiteDatabase sQLiteDatabase) {
        if (sQLiteDatabase == null) {
            Logger.log(16, "Ticket/Account", "Database Object is NULL", null);
            return;
        }
        try {
            sQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS UserInfo(_id INTEGER PRIMARY KEY autoincrement,account TEXT,uin TEXT,loginType INTEGER,age INTEGER,faceId INTEGER,gender INTEGER,sig BLOB,skey BLOB,longinTime INTEGER,nickName TEXT,uid  TEXT, local_loginType  INTEGER,REGISTER INTEGER,CITY TEXT,COUNTRY TEXT,CLOSED INTEGER,LOGO TEXT,PROVINCE TEXT,OPEN_ID TEXT );");
        } catch (SQLException e) {
            Logger.log(16, "Ticket/Account", "Database createUserInfoTable exception", e);
        }
    }

    private static void createIpInfoTable(SQLiteDatabase sQLiteDatabase) {
        if (sQLiteDatabase == null) {
            Logger.log(16, "Ticket/Account", "Database Object is NULL", null);
            return;
        }
        try {
            sQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS IpInfo(_id INTEGER PRIMARY KEY autoincrement,ip BLOB,port INTEGER,type INTEGER,mccmnc INTEGER );");
        } catch (SQLException e) {
            Logger.log(16, "Ticket/Account", "Database createIpInfoTable exception", e);
        }
    }

    private static void createA2TicketsTable(SQLiteDatabase sQLiteDatabase) {
        if (sQLiteDatabase == null) {
            Logger.log(16, "Ticket/Account", "Database Object is NULL", null);
            return;
        }
        try {
            sQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS A2Tickets(_id INTEGER PRIMARY KEY autoincrement,account TEXT,a2 BLOB,skey BLOB,vkey BLOB,openid BLOB,version TEXT,openkey BLOB);");
        } catch (SQLException e) {
            Logger.log(16, "Ticket/Account", "Database createA2InfoTable exception", e);
        }
    }

    /**
     * 对数据库版本进行升级 V6之前采用drop掉。
     *
     * @param i 旧版本号
     * @param i2 新版本号
     */
    @Override
    public final void onUpgrade(SQLiteDatabase sQLiteDatabase, int i, int i2) {
        Logger.log(16, "Ticket/Account", "Upgrading database from version " + i + " to " + i2, null);
        if (sQLiteDatabase == null) {
            Logger.log(16, "Ticket/Account", "Database Object is NULL", null);
        } else if (i > i2) {
            // A stored version newer than the requested one is handled by the same
            // drop-and-recreate path as a downgrade.
            onDowngrade(sQLiteDatabase, i2, i);
        } else {
            try {
                // Files older than version 6 are not migrated: their tables are dropped and
                // recreated, and the stored rows are lost.
                if (i < 6) {
                    dropAllTables(sQLiteDatabase);
                    onCreate(sQLiteDatabase);
                } else {
                    // The steps are separate ifs, not else-if, so they add up: from version 6
                    // every ALTER below runs, from 12 only the UserInfo columns are added, and
                    // from 15 or 16 nothing changes.
                    if (i < 7) {
                        sQLiteDatabase.execSQL("ALTER TABLE LoginInfo ADD COLUMN VERSION INTEGER(6)");
                    }
                    if (i < 10) {
                        sQLiteDatabase.execSQL("ALTER TABLE LoginInfo ADD COLUMN A2Hash INTEGER");
                    }
                    if (i < 15) {
                        // These seven columns are read by name in SqliteTicketDao.findAccountInfo.
                        sQLiteDatabase.execSQL("ALTER TABLE UserInfo ADD COLUMN REGISTER INTEGER ");
                        sQLiteDatabase.execSQL("ALTER TABLE UserInfo ADD COLUMN CITY TEXT ");
                        sQLiteDatabase.execSQL("ALTER TABLE UserInfo ADD COLUMN COUNTRY TEXT ");
                        sQLiteDatabase.execSQL("ALTER TABLE UserInfo ADD COLUMN CLOSED INTEGER ");
                        sQLiteDatabase.execSQL("ALTER TABLE UserInfo ADD COLUMN LOGO TEXT ");
                        sQLiteDatabase.execSQL("ALTER TABLE UserInfo ADD COLUMN PROVINCE TEXT ");
                        sQLiteDatabase.execSQL("ALTER TABLE UserInfo ADD COLUMN OPEN_ID TEXT ");
                    }
                }
            } catch (SQLException e) {
                // If any ALTER fails, the tables are dropped and recreated, so the schema matches
                // the CREATE statements, at the cost of the stored data.
                Logger.log(16, "Ticket/Account", "Database Exception : ", e);
                try {
                    dropAllTables(sQLiteDatabase);
                    onCreate(sQLiteDatabase);
                } catch (SQLException e2) {
                    Logger.log(16, "Ticket/Account", "WTF...", e2);
                }
            }
        }
    }

    @Override
    public final void onDowngrade(SQLiteDatabase sQLiteDatabase, int i, int i2) {
        Logger.log(16, "Ticket/Account", "Downgrade database from version " + i + " to " + i2, null);
        if (sQLiteDatabase == null) {
            Logger.log(16, "Ticket/Account", "Database Object is NULL", null);
            return;
        }
        try {
            dropAllTables(sQLiteDatabase);
            onCreate(sQLiteDatabase);
        } catch (SQLException e) {
            Logger.log(16, "Ticket/Account", "Database onDowngrade exception", e);
        }
    }

    private static void dropAllTables(SQLiteDatabase sQLiteDatabase) {
        if (sQLiteDatabase == null) {
            Logger.log(16, "Ticket/Account", "Database Object is NULL", null);
            return;
        }
        try {
            // The drops share one transaction: if any of them throws, setTransactionSuccessful is
            // skipped and endTransaction rolls them all back.
            sQLiteDatabase.beginTransaction();
            sQLiteDatabase.execSQL("DROP TABLE IF EXISTS UserInfo");
            sQLiteDatabase.execSQL("DROP TABLE IF EXISTS LoginInfo");
            sQLiteDatabase.execSQL("DROP TABLE IF EXISTS A2Tickets");
            sQLiteDatabase.setTransactionSuccessful();
        } catch (SQLException e) {
            Logger.log(16, "Ticket/Account", "Database deleteAllTable exception", e);
        } finally {
            // endTransaction must run on every path to close the transaction begun above, whether
            // or not the drops succeeded.
            sQLiteDatabase.endTransaction();
        }
    }
}

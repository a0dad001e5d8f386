/*
 * Reads stored login tickets and account profiles from the local SQLite database opened by
 * WnsDbHelper. findB2Ticket takes the first LoginInfo row for an account and login type, rejects
 * rows whose VERSION is 15 or lower, and decrypts the key columns with TeaCryptor. findAccountInfo
 * builds an AccountInfo from the first UserInfo row that matches a uid, uin or account string.
 * Both return null on bad input, on no match, or on any caught error, and findB2Ticket also
 * records why in the shared AuthMigrator migrateError string.
 */
package com.tencent.wns.ticket;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.tencent.wns.data.AccountInfo;
import com.tencent.wns.data.AuthMigrator;
import com.tencent.wns.data.B2Ticket;
import com.tencent.wns.data.UserId;
import com.tencent.wns.log.Logger;
import com.tencent.wns.crypto.TeaCryptor;

public final class SqliteTicketDao extends TicketDao {
    /**
     * getDatabase on this helper opens the database lazily and can yield null if opening failed;
     * isInvalidArgs treats that as bad input.
     */
    private WnsDbHelper dbHelper;

    public SqliteTicketDao(Context context) {
        this.dbHelper = new WnsDbHelper(context);
    }

    /**
     * Returns true, after logging, when the key string is null or empty or the database object is
     * null; both lookups check this before querying.
     */
    private static boolean isInvalidArgs(String str, Object obj) {
        if (obj == null || TextUtils.isEmpty(str)) {
            Logger.log(16, "Ticket/Account", "args is null", null);
            return true;
        }
        return false;
    }

    /**
     * Any error from close is logged and swallowed, so it cannot replace the result already
     * computed when this runs from a finally block.
     */
    private static void closeCursor(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception e) {
                Logger.log(16, "Ticket/Account", "cursor close err", e);
            }
        }
    }

    @Override
    public final B2Ticket findB2Ticket(String str, int i) {
        SQLiteDatabase database = this.dbHelper.getDatabase();
        if (isInvalidArgs(str, database)) {
            // A null database or an empty account leaves a marker in migrateError, so the
            // migration caller can see why no ticket came back.
            AuthMigrator.getInstance().migrateError = "db_check_uid_null";
            return null;
        }
        Cursor rawQuery = null;
        B2Ticket b2Ticket = null;
        try {
            // The select order fixes the indexes read below: 0 B2_KEY, 1 GTKEY_B2, 2 UID, 3
            // VERSION, 4 A2Hash; only the first matching row is used.
            rawQuery = database.rawQuery("select B2_KEY,GTKEY_B2,UID,VERSION,A2Hash from LoginInfo where account=?  and LOGIN_TYPE  =?", new String[]{str, String.valueOf(i)});
            if (rawQuery != null && rawQuery.moveToNext()) {
                int i2 = rawQuery.getInt(3);
                // Rows with VERSION 15 or lower are rejected; for example, VERSION 12 sets
                // migrateError to "db_check_version_fail_12" and returns null.
                if (i2 <= 15) {
                    AuthMigrator.getInstance().migrateError = "db_check_version_fail_" + i2;
                    return null;
                }
                TeaCryptor teaCryptor = i2 > 15 ? new TeaCryptor() : null;
                if (i2 <= 15) {
                    AuthMigrator.getInstance().migrateError = "db_check_cryptor_fail_" + i2;
                    teaCryptor = null;
                }
                b2Ticket = new B2Ticket();
                // The three blob columns are stored encrypted and are decrypted here, while A2Hash
                // and VERSION are read as plain integers.
                b2Ticket.b2Key = teaCryptor.decrypt(rawQuery.getBlob(0));
                b2Ticket.gtKeyB2 = teaCryptor.decrypt(rawQuery.getBlob(1));
                b2Ticket.uid = teaCryptor.decrypt(rawQuery.getBlob(2));
                b2Ticket.a2Hash = rawQuery.getInt(4);
                // The account string is parsed as a number for uin; a non-numeric account such as
                // "abc" throws NumberFormatException, which the catch below turns into a null
                // result.
                b2Ticket.uin = Long.valueOf(str).longValue();
                b2Ticket.version = i2;
            }
        } catch (Exception e) {
            // Any failure throws away a partly filled ticket and records the exception text in
            // migrateError.
            b2Ticket = null;
            AuthMigrator.getInstance().migrateError = "db_catch_error_" + e;
            Logger.log(16, "Ticket/Account", "db exception", e);
        } catch (NoSuchMethodError e) {
            b2Ticket = null;
            AuthMigrator.getInstance().migrateError = "db_catch_error_" + e;
            Logger.log(16, "Ticket/Account", "db exception", e);
        } finally {
            closeCursor(rawQuery);
        }
        return b2Ticket;
    }

    @Override
    public final AccountInfo findAccountInfo(String str) {
        SQLiteDatabase database = this.dbHelper.getDatabase();
        if (isInvalidArgs(str, database)) {
            return null;
        }
        Cursor query = null;
        AccountInfo result = null;
        try {
            String[] strArr = new String[3];
            strArr[0] = str;
            strArr[1] = str;
            strArr[2] = str;
            // The same string is matched against uid, uin and account, so a caller may pass any of
            // the three; if several rows match, only the first one the cursor returns is used.
            query = database.query("UserInfo", null, "uid=? or uin = ? or account=?", strArr, null, null, null);
            if (query != null && query.moveToNext()) {
                // Columns are looked up by name, so each name must match the table created in
                // WnsDbHelper exactly, including "longinTime".
                AccountInfo accountInfo = new AccountInfo(query.getString(query.getColumnIndex("account")), query.getString(query.getColumnIndex("uin")), query.getInt(query.getColumnIndex("loginType")), query.getLong(query.getColumnIndex("longinTime")), query.getInt(query.getColumnIndex("age")), query.getInt(query.getColumnIndex("gender")), query.getInt(query.getColumnIndex("faceId")), query.getString(query.getColumnIndex("nickName")), query.getBlob(query.getColumnIndex("sig")), query.getBlob(query.getColumnIndex("skey")));
                String string = query.getString(query.getColumnIndex("uid"));
                accountInfo.userId = new UserId(string, accountInfo.uin);
                accountInfo.localLoginType = query.getInt(query.getColumnIndex("local_loginType"));
                boolean z = true;
                // REGISTER and CLOSED are stored as integers and count as true only when the value
                // is exactly 1.
                if (query.getLong(query.getColumnIndex("REGISTER")) != 1) {
                    z = false;
                }
                accountInfo.registered = z;
                accountInfo.city = query.getString(query.getColumnIndex("CITY"));
                accountInfo.closed = query.getLong(query.getColumnIndex("CLOSED")) == 1;
                accountInfo.country = query.getString(query.getColumnIndex("COUNTRY"));
                accountInfo.logo = query.getString(query.getColumnIndex("LOGO"));
                accountInfo.province = query.getString(query.getColumnIndex("PROVINCE"));
                accountInfo.openId = query.getString(query.getColumnIndex("OPEN_ID"));
                result = accountInfo;
            }
        } catch (Exception e) {
            // Errors are only logged here; unlike findB2Ticket, nothing is written to
            // migrateError, and the result stays null.
            Logger.log(16, "Ticket/Account", "db exception", e);
        } finally {
            closeCursor(query);
        }
        return result;
    }
}

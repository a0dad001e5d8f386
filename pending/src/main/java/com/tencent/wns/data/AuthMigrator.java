/*
 * Moves saved login data from older storage into AuthManager, at most once per install.
 * transAuthInfo runs under authLock and checks a ConfigStore flag before doing anything. It then
 * takes one of two paths. The first builds a single client from a semicolon-separated
 * "protect.biz" string plus a B2 ticket. The second decodes, decrypts and parses a client list
 * from ConfigStore, then attaches B2 tickets and account info from a SQLite ticket store. Each
 * client's fields go into its tlvMap under numeric tags. Failures are not thrown but recorded in
 * migrateError and resultCode. A file filter and clearLogDir separately remove numbered log block
 * files.
 */
package com.tencent.wns.data;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.base.AppContext;
import com.tencent.base.codec.Base64Util;
import com.tencent.wns.auth.AuthManager;
import com.tencent.wns.ticket.SqliteTicketDao;
import com.tencent.wns.ticket.TicketDao;
import com.tencent.wns.ipc.BundleArgs;
import com.tencent.wns.service.WnsGlobal;
import com.tencent.wns.service.WnsNative;
import com.tencent.wns.crypto.TeaCryptor;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AuthMigrator {
    private static final String TAG = "WnsMigrateManager";
    /**
     * A log block name must end with one of these suffixes before its numeric prefix is checked.
     */
    private static final String[] logSuffixes = new String[]{
            ".wns.log",
            ".app.log",
            ".ksimsdk.log"
    };
    /**
     * Volatile so the double-checked locking in getInstance never publishes a half-built instance.
     */
    private static volatile AuthMigrator instance;
    public byte[] dataLock = new byte[0];
    /**
     * Reset to "" at the start of each transAuthInfo run. setError only fills it when empty, but
     * several methods assign it directly, so a later step can replace an earlier code.
     */
    public volatile String migrateError = "";
    private volatile String lastUid = "";
    private volatile boolean transStarted = false;
    /**
     * Set by collectAuthInfo: 0 when clients migrated cleanly, 1 when there was no old data, 2
     * when old data gave no clients, 3 when some B2 was empty, 4 when no client kept a ticket.
     */
    private volatile int resultCode = 0;
    // Accepts numbered log block files, e.g. "1.wns.log".
    private FileFilter logFileFilter = new FileFilter() {
        @Override
        public final boolean accept(File file) {
            boolean wnsLogBlock = false;
            String name = file.getName();
            String[] strArr = logSuffixes;
            int length = strArr.length;
            int i = 0;
            // Sets wnsLogBlock as soon as the name ends with any listed suffix.
            while (true) {
                if (i >= length) {
                    break;
                }
                if (name.endsWith(strArr[i])) {
                    wnsLogBlock = true;
                    break;
                }
                i++;
            }
            if (!wnsLogBlock) {
                return false;
            }
            try {
                // The text before the first dot must be a positive integer: "3.app.log" is
                // accepted, "0.wns.log" is rejected, and "main.wns.log" throws
                // NumberFormatException, which is caught and rejected. indexOf cannot return -1
                // here because every suffix contains a dot.
                wnsLogBlock = Integer.parseInt(name.substring(0, name.indexOf('.'))) > 0;
            } catch (Exception e) {
                Log.e(TAG, "parse log block fail, " + e);
                wnsLogBlock = false;
            }
            return wnsLogBlock;
        }
    };
    private TicketDao ticketStore;
    private byte[] authLock = new byte[0];

    /**
     * Package-private; other code obtains the shared instance through getInstance.
     */
    AuthMigrator() {
    }

    public static AuthMigrator getInstance() {
        if (instance == null) {
            synchronized (AuthMigrator.class) {
                if (instance == null) {
                    instance = new AuthMigrator();
                }
            }
        }
        return instance;
    }

    public void clearLogDir(File file) {
        // listFiles returns null when the path is not a directory or cannot be read, hence the
        // null check. Delete results are ignored.
        File[] listFiles = file.listFiles(this.logFileFilter);
        if (listFiles != null) {
            for (File delete : listFiles) {
                delete.delete();
            }
        }
        // Lists again after deleting, so any file the filter did not match keeps the directory
        // alive.
        File[] listFiles2 = file.listFiles();
        if (listFiles2 == null || listFiles2.length == 0) {
            file.delete();
        }
    }

    public final void transAuthInfo() {
        HashMap<String, AuthManager.AuthClient> collectMusicAuthInfo;
        Log.e(TAG,"enter transAuthInfo");
        boolean isFirstStart = false;
        synchronized (this.authLock) {
            // A flag of 1 means an earlier run already merged the clients.
            if (ConfigStore.getInt("Migrate.auth.trans", 0) == 1) {
                return;
            }
            Log.e(TAG, "do transAuthInfo, apptype:" + WnsGlobal.getClient().appType);
            // Only a true result from this native check on files/Auth/check_auth_first.dat leads
            // to merging and setting the flag. When it returns false, collection still runs and
            // updates migrateError and resultCode, but nothing is merged and the flag stays 0.
            isFirstStart = WnsNative.nativeCheckFirst(getCheckFirstFilePath());
            transStarted = true;
            resultCode = 0;
            migrateError = "";
            // An appType of 3 takes the single-client "protect.biz" path; every other type parses
            // the stored client list.
            if (WnsGlobal.getClient().appType == 3) {
                collectMusicAuthInfo = collectMusicAuthInfo();
            } else {
                collectMusicAuthInfo = collectAuthInfo();
            }
            if (isFirstStart) {
                AuthManager.getInstance().mergeClients(collectMusicAuthInfo);
                ConfigStore.putInt("Migrate.auth.trans", 1).apply();
            }
        }
    }

    private HashMap<String, AuthManager.AuthClient> collectAuthInfo() {
        HashMap<String, AuthManager.AuthClient> readClientsFromPrefs = readClientsFromPrefs();
        if (readClientsFromPrefs.isEmpty()) {
            if ("old_data_empty".equals(this.migrateError)) {
                this.resultCode = 1;
            } else {
                this.resultCode = 2;
                setError("client_empty");
            }
        } else {
            readClientsFromPrefs = attachTickets(readClientsFromPrefs);
            if (readClientsFromPrefs == null || readClientsFromPrefs.size() <= 0) {
                this.resultCode = 4;
                setError("db_client_empty");
            } else if ("b2_empty".equals(this.migrateError)) {
                this.resultCode = 3;
            } else {
                this.migrateError = "";
            }
        }
        return readClientsFromPrefs;
    }


    /**
     * Expects "protect.biz" in the form "wid;…;pushEnable". For example, "123;x;true" gives uid
     * "123" with push enabled. With fewer than three fields, split[2] throws; the exception is
     * caught and an empty map is returned. Boolean.valueOf yields false for any text other than
     * "true", ignoring case.
     */
    private HashMap<String, AuthManager.AuthClient> collectMusicAuthInfo() {
        String[] split;
        HashMap<String, AuthManager.AuthClient> hashMap = new HashMap();
        String string = ConfigStore.getString("protect.biz", null);
        Log.e(TAG, "do transQQMusicAuthInfo, biz:" + string);
        if (TextUtils.isEmpty(string)) {
            return hashMap;
        }
        String str;
        Boolean valueOf;
        try {
            split = string.split(";");
            str = split[0];
            Log.e(TAG, "do transQQMusicAuthInfo, wid:" + str);
            if (TextUtils.isEmpty(str)) {
                return hashMap;
            }
            valueOf = Boolean.valueOf(split[2]);
            Log.e(TAG, "do transQQMusicAuthInfo, pushEnable:" + valueOf);
        } catch (Exception e) {
            Log.e(TAG, "do transQQMusicAuthInfo, exception:" + e);
            return hashMap;
        }
        // Looks up the ticket by wid with type 0. No ticket, or an empty b2, means no client is
        // produced.
        B2Ticket findB2Ticket = getTicketStore().findB2Ticket(str, 0);
        if (findB2Ticket == null || findB2Ticket.b2 == null || findB2Ticket.b2.length == 0) {
            return hashMap;
        }
        Log.e(TAG, "do transQQMusicAuthInfo, b2 size:" + findB2Ticket.b2.length + "b2 key size:" + findB2Ticket.b2Key.length);
        AuthManager.AuthClient authClient = new AuthManager.AuthClient();
        authClient.uid = str;
        // Type 7 here matches the login type 7 written into the session info below.
        authClient.type = 7;
        authClient.tlvMap.put(2, str.getBytes());
        authClient.tlvMap.put(29, findB2Ticket.b2);
        authClient.tlvMap.put(30, findB2Ticket.b2Key);
        authClient.tlvMap.put(18, "1".getBytes());
        authClient.tlvMap.put(1, "1".getBytes());
        BundleArgs.SessionInfo sessionInfo = new BundleArgs.SessionInfo();
        sessionInfo.setUid(str);
        sessionInfo.setLoginType(7);
        sessionInfo.setAppPushEnable(valueOf.booleanValue());
        // Writes the rebuilt session string under a new key before returning, even though the
        // merge itself happens later in transAuthInfo.
        ConfigStore.putString("protect.biz.new", sessionInfo.toSessionString()).apply();
        hashMap.put(str, authClient);
        return hashMap;
    }
    private void setError(String str) {
        // Keeps the first error code, so a more specific earlier failure is not masked.
        if (TextUtils.isEmpty(this.migrateError)) {
            this.migrateError = str;
        }
    }


    public static void initAuthStore() {
        // Calling getInstance only forces the AuthManager singleton to be created.
        AuthManager.getInstance();
    }

    private static String getCheckFirstFilePath() {
        String str = AppContext.getFilesDir() + File.separator + "Auth";
        File file = new File(str);
        if (!file.exists()) {
            // The directory must exist before the native check can create its file inside it.
            file.mkdirs();
        }
        return str + File.separator + "check_auth_first.dat";
    }


    /**
     * The stored value is Base64 text, TEA-encrypted with AuthManager.getSaveKey, holding
     * ';'-separated client records. Clients are keyed by uid, so a later record with the same uid
     * replaces an earlier one. An absent value sets "old_data_empty", which collectAuthInfo maps
     * to resultCode 1.
     */
    private HashMap<String, AuthManager.AuthClient> readClientsFromPrefs() {
        HashMap<String, AuthManager.AuthClient> hashMap = new HashMap();
        String string = ConfigStore.getString("AuthManager.CLIENTS", "");
        if (string.isEmpty()) {
            this.migrateError = "old_data_empty";
        } else {
            byte[] decode = Base64Util.decode(string);
            byte[] decrypt = new TeaCryptor(AuthManager.getSaveKey()).decrypt(decode);
            if (decrypt == null || decrypt.length == 0) {
                this.migrateError = "old_data_cryptor_empty";
            } else {
                for (String parseClient : new String(decrypt).split(";")) {
                    AuthManager.AuthClient parseClient2 = parseClient(parseClient);
                    if (parseClient2 != null) {
                        hashMap.put(parseClient2.uid, parseClient2);
                    }
                }
            }
        }
        return hashMap;
    }

    /**
     * Records are '|'-separated. Field 0 is the login type, 1 the uid, 3 the openId, 4 a refresh
     * token "token#a#b", and 5 a "true" flag. Field 6 holds user info for unversioned records, 7
     * an optional access token, and 8 an optional web token. A numeric last field is read as the
     * format version.
     */
    private AuthManager.AuthClient parseClient(String str) {
        if (TextUtils.isEmpty(str)) {
            this.migrateError = "client_str_empty";
            return null;
        }
        String[] split = str.split("\\|");
        // String.split drops trailing empty strings, so a record such as "||" yields a zero-length
        // array and reaches this branch.
        if (split == null || split.length == 0) {
            this.migrateError = "client_fied_empty";
            return null;
        }
        int i2;
        // The last field is a format version; it stays -1 when that field is not a number.
        int i3 = -1;
        try {
            i3 = Integer.parseInt(split[split.length - 1]);
        } catch (NumberFormatException e) {
        }
        // An unversioned record needs at least seven fields. Any version above 2 is rejected.
        if (i3 == -1 && split.length < 7) {
            this.migrateError = "versioncode_error_" + split.length;
            return null;
        } else if (i3 > 2) {
            this.migrateError = "versioncode_error_auth";
            return null;
        } else {
            try {
                AuthManager.AuthClient authClient = new AuthManager.AuthClient();
                boolean z = false;
                i2 = Integer.parseInt(split[0].trim());
                // Only login types 1, 3, 9, 10 and 11 are accepted; any other type falls through
                // to "unsupport_login_type".
                switch (i2) {
                    case 1:
                    case 3:
                    case 9:
                    case 10:
                    case 11:
                        z = true;
                        break;
                }
                if (z) {
                    authClient.type = i2;
                    String trim = split[1].trim();
                    if (TextUtils.isEmpty(trim)) {
                        this.migrateError = "client_uid_empty";
                        return null;
                    }
                    authClient.uid = trim;
                    this.lastUid = trim;
                    // The uid is stored under both tag 2 and tag 3.
                    authClient.tlvMap.put(2, trim.getBytes());
                    authClient.tlvMap.put(3, trim.getBytes());
                    String trim2 = split[3].trim();
                    if (TextUtils.isEmpty(trim2)) {
                        this.migrateError = "client_openid_empty";
                        return null;
                    }
                    authClient.openId = trim2;
                    authClient.tlvMap.put(14, trim2.getBytes());
                    String[] split2 = split[4].split("#");
                    if (split2.length < 3) {
                        this.migrateError = "client_refrensh_count_error";
                        return null;
                    }
                    authClient.tlvMap.put(15, split2[0].getBytes());
                    // Adds the two numeric parts and divides by 1000. For example,
                    // "tok#1600000#3600000" gives (1600000+3600000)/1000 = 5200, stored as "5200"
                    // under tag 17.
                    long parseLong = (Long.parseLong(split2[1]) + Long.parseLong(split2[2])) / 1000;
                    authClient.tlvMap.put(17, Long.toString(parseLong).getBytes());
                    // Only the exact text "true" maps to "1". Anything else, including "TRUE",
                    // maps to "0".
                    String str2 = split[5].trim().equals("true") ? "1" : "0";
                    authClient.tlvMap.put(18, str2.getBytes());
                    // Unversioned records carry user info in field 6. When it parses, its state
                    // replaces the tag 18 value set just above.
                    if (i3 == -1) {
                        UserInfoObj userInfo = UserInfoObj.parse(split[6]);
                        if (userInfo != null) {
                            authClient.tlvMap.put(18, userInfo.state.getBytes());
                            authClient.tlvMap.put(33, userInfo.name.getBytes());
                            authClient.tlvMap.put(34, userInfo.country.getBytes());
                            authClient.tlvMap.put(35, userInfo.province.getBytes());
                            authClient.tlvMap.put(36, userInfo.city.getBytes());
                            authClient.tlvMap.put(37, userInfo.logo.getBytes());
                            String str3 = userInfo.enabled ? "1" : "0";
                            authClient.tlvMap.put(38, str3.getBytes());
                        }
                    }
                    // The optional access token in field 7 is stored under tags 39 and 40, using
                    // the same sum-and-divide rule as the refresh token.
                    if (split.length > 7) {
                        split2 = split[7].split("#");
                        if (split2.length < 3) {
                            this.migrateError = "client_access_count_error";
                        }
                        authClient.tlvMap.put(39, split2[0].getBytes());
                        long parseLong2 = (Long.parseLong(split2[1]) + Long.parseLong(split2[2])) / 1000;
                        authClient.tlvMap.put(40, Long.toString(parseLong2).getBytes());
                    }
                    i2 = WnsGlobal.getClient().appId;
                    // The web token in field 8 is read only for these two app ids.
                    if ((i2 == 1000176 || i2 == 1000531) && split.length > 8) {
                        split2 = split[8].split("#");
                        if (split2.length < 3) {
                            this.migrateError = "client_web_count_error";
                        }
                        authClient.tlvMap.put(44, split2[0].getBytes());
                        long parseLong3 = (Long.parseLong(split2[1]) + Long.parseLong(split2[2])) / 1000;
                        authClient.tlvMap.put(45, Long.toString(parseLong3).getBytes());
                    }
                    return authClient;
                }
                this.migrateError = "unsupport_login_type";
                return null;
            } catch (Exception e2) {
                Log.e(TAG, "parse client fail, " + e2);
                this.migrateError = "client_catch_fail" + e2;
                return null;
            }
        }
    }

    /**
     * Keeps only clients whose stored B2 ticket is non-empty. For those, it adds tags 29 and 30,
     * plus account tags 501 to 503 when account info exists. A missing ticket drops the client
     * without setting an error code.
     */
    private HashMap<String, AuthManager.AuthClient> attachTickets(HashMap<String, AuthManager.AuthClient> hashMap) {
        try {
            // Uids are collected and removed after the loop, because removing from the map while
            // iterating its values() would throw ConcurrentModificationException.
            List arrayList = new ArrayList();
            TicketDao ticketStore = getTicketStore();
            for (AuthManager.AuthClient authClient : hashMap.values()) {
                B2Ticket findB2Ticket = ticketStore.findB2Ticket(authClient.uid, authClient.type);
                if (findB2Ticket == null) {
                    arrayList.add(authClient.uid);
                } else if (findB2Ticket.b2 == null || findB2Ticket.b2.length == 0) {
                    this.migrateError = "b2_empty";
                    arrayList.add(authClient.uid);
                } else {
                    authClient.tlvMap.put(29, findB2Ticket.b2);
                    authClient.tlvMap.put(30, findB2Ticket.b2Key);
                    // Account info is looked up by openId, not by uid.
                    AccountInfo findAccountInfo = ticketStore.findAccountInfo(authClient.openId);
                    if (findAccountInfo != null) {
                        authClient.tlvMap.put(501, Integer.toString(findAccountInfo.accountType).getBytes());
                        authClient.tlvMap.put(502, Integer.toString(findAccountInfo.accountSubType).getBytes());
                        authClient.tlvMap.put(503, Long.toString(findAccountInfo.expireTime).getBytes());
                    }
                    // Tag 1 is set to "1" only for clients that received a B2 ticket.
                    authClient.tlvMap.put(1, "1".getBytes());
                }
            }
            for (String remove : (List<String>) arrayList) {
                hashMap.remove(remove);
            }
            // Drops the cached DAO, so the next getTicketStore call builds a fresh one.
            this.ticketStore = null;
        } catch (Exception e) {
            Log.e(TAG, "insert db info fail, " + e);
            this.migrateError = "insert_catch_" + e;
            // Any failure empties the whole map, which collectAuthInfo reports as resultCode 4
            // with "db_client_empty" if no error is set yet.
            hashMap.clear();
        }
        return hashMap;
    }

    private TicketDao getTicketStore() {
        // Created lazily. Within this class it is only reached from transAuthInfo, which holds
        // authLock.
        if (this.ticketStore == null) {
            this.ticketStore = new SqliteTicketDao(AppContext.getContext());
        }
        return this.ticketStore;
    }
}

/*
 * Keeps per-account login data and stores it across runs in an encrypted file. Each account is an
 * AuthClient holding a uid, an openId, a login type and a map of byte values keyed by integer tag.
 * Construction moves any legacy string from ConfigStore into the file and then loads the file into
 * the clients map, and saveClients and mergeClients write the map back. The getters look up a
 * client by uid and turn its tag values into tickets, AccountInfo objects, or plain strings, ints
 * and bytes. Every access to clients in this class synchronizes on the map itself.
 */
package com.tencent.wns.auth;

import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.base.AppContext;
import com.tencent.base.codec.Base64Util;
import com.tencent.wns.crypto.TeaCryptor;
import com.tencent.wns.log.WnsLogger;
import com.tencent.wns.data.A2Ticket;
import com.tencent.wns.data.AccountInfo;
import com.tencent.wns.data.B2Ticket;
import com.tencent.wns.data.UserId;
import com.tencent.wns.data.ConfigStore;
import com.tencent.wns.service.WnsNative;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AuthManager {
    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built object.
     */
    private static volatile AuthManager instance = null;
    /**
     * Keyed by uid; each method here locks on this map before reading or writing it.
     */
    public Map<String, AuthClient> clients = new HashMap<>();

    public static final class AuthClient {
        /**
         * -1 makes the client match any requested type in getTicketMap.
         */
        public int type = -1;
        public String uid;
        /**
         * Numbers and strings put through putIntTlv and putStringTlv are kept as the bytes of
         * their text.
         */
        public HashMap<Integer, byte[]> tlvMap = new HashMap<>();
        public String openId = "";

        public final byte[] getTlv(int tag) {
            return this.tlvMap.get(tag);
        }
    }

    public static AuthManager getInstance() {
        if (instance == null) {
            synchronized (AuthManager.class) {
                if (instance == null) {
                    instance = new AuthManager();
                }
            }
        }
        return instance;
    }

    private AuthManager() {
        String content = null;
        try {
            content = ConfigStore.getString("new.AuthManager.CLIENTS", "");
        } catch (Exception e) {
            Log.e("AuthManager", "exception " + e);
        }
        if (!TextUtils.isEmpty(content)) {
            // The old ConfigStore entry is removed only after the file write succeeds, so a failed
            // write keeps it for the next start.
            if (writeSaveFile(content)) {
                ConfigStore.remove("new.AuthManager.CLIENTS").commit();
            }
        }
        // Runs after migration so that freshly migrated content is loaded too.
        loadClients();
    }

    private static String getSaveFile() {
        // Resolves to the Auth/u.dat file under the app files directory, creating the Auth
        // directory on first use.
        String path = AppContext.getFilesDir() + File.separator + "Auth";
        File pathFile = new File(path);
        if (!pathFile.exists()) {
            pathFile.mkdirs();
        }
        return path + File.separator + "u.dat";
    }

    private String readSaveFile() {
        String filePath = getSaveFile();
        StringBuilder content = new StringBuilder();
        FileInputStream fileInputStream = null;
        BufferedReader reader = null;
        try {
            fileInputStream = new FileInputStream(filePath);
            reader = new BufferedReader(new InputStreamReader(fileInputStream));
            // Lines are joined with their line breaks dropped before Base64 decoding; a missing
            // file or a read error returns whatever was read so far, usually "".
            while (true) {
                String readData = reader.readLine();
                if (readData == null) {
                    break;
                }
                content.append(readData);
            }
        } catch (Exception e) {
        }
        if (reader != null) {
            try {
                reader.close();
            } catch (IOException e2) {
            }
        }
        if (fileInputStream != null) {
            try {
                fileInputStream.close();
            } catch (IOException e3) {
            }
        }
        return content.toString();
    }

    private boolean writeSaveFile(String content) {
        // Empty content returns false without touching the file; otherwise the whole file is
        // replaced, and true means both the write and the close succeeded.
        if (TextUtils.isEmpty(content)) {
            return false;
        }
        String filePath = getSaveFile();
        FileOutputStream fileOutputStream = null;
        boolean ret = false;
        try {
            fileOutputStream = new FileOutputStream(filePath);
            fileOutputStream.write(content.getBytes());
            ret = true;
        } catch (Exception e) {
        }
        if (fileOutputStream != null) {
            try {
                fileOutputStream.close();
            } catch (Exception e2) {
                return false;
            }
        }
        return ret;
    }

    private boolean deleteSaveFile() {
        try {
            return new File(getSaveFile()).delete();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * After Base64 decoding and decryption with getSaveKey, the data is records separated by ";",
     * each "uid|openId|type|tags" as written by serializeClient; loaded clients replace any entry
     * with the same uid.
     */
    private void loadClients() {
        String content = null;
        try {
            content = readSaveFile();
        } catch (Exception e) {
            Log.e("AuthManager", "exception " + e);
        }

        if (!TextUtils.isEmpty(content)) {
            byte[] encryptText = Base64Util.decode(content);
            // A step that yields null or empty data stops loading silently and leaves clients as
            // it was.
            if (encryptText != null && encryptText.length != 0) {
                byte[] decryptText = new TeaCryptor(getSaveKey()).decrypt(encryptText);
                if (decryptText != null && decryptText.length != 0) {
                    String data = new String(decryptText);
                    if (data.isEmpty()) {
                        return;
                    }
                    // Because ";" and "|" are separators, a uid or openId containing either would
                    // split into the wrong fields.
                    String[] clientList = data.split(";");
                    synchronized (this.clients) {
                        for (String clientData : clientList) {
                            if (!clientData.isEmpty()) {
                                AuthClient client = parseClient(clientData.split("\\|"));
                                if (client != null) {
                                    this.clients.put(client.uid, client);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private static AuthClient parseClient(String[] param) {
        // Needs uid, openId and type: "42||1" splits to ["42", "", "1"] and gives uid 42, an empty
        // openId, type 1 and no tags, and "42|x|1|" also has three parts because split drops
        // trailing empty strings.
        if (param.length < 3 || TextUtils.isEmpty(param[0])) {
            return null;
        }
        AuthClient result = new AuthClient();
        result.uid = param[0];
        result.openId = param[1];
        try {
            // A non-numeric type drops the whole record.
            result.type = Integer.parseInt(param[2]);
        } catch (NumberFormatException e) {
            return null;
        }
        if (param.length > 3) {
            try {
                byte[] tlvData = Base64Util.decode(param[3]);
                if (tlvData != null && tlvData.length != 0) {
                    // The fourth field is a Base64 Java-serialized HashMap; if decoding yields
                    // nothing or reading fails with an IOException or ClassNotFoundException, the
                    // client is kept with an empty tag map.
                    result.tlvMap = (HashMap) new ObjectInputStream(new ByteArrayInputStream(tlvData)).readObject();
                }
            } catch (IOException | ClassNotFoundException e) {
            }
        }
        return result;
    }

    public void saveClients() {
        StringBuilder data = new StringBuilder();
        // The string is built under the lock, and encryption and the file write happen after the
        // lock is released.
        synchronized (this.clients) {
            for (AuthClient client2 : this.clients.values()) {
                data.append(serializeClient(client2));
                data.append(";");
            }
        }
        // An empty map deletes the file instead of writing an empty one, so the next load finds
        // nothing.
        if (data.length() == 0) {
            deleteSaveFile();
            return;
        }
        TeaCryptor cryptor = new TeaCryptor(getSaveKey());
        byte[] rawData = data.toString().getBytes();
        byte[] enData;
        if (rawData == null) {
            enData = null;
        } else {
            // Encrypts through the native routine, using the key from a TeaCryptor built on
            // getSaveKey, the same key loadClients decrypts with.
            enData = WnsNative.nativeTeaEncrypt(rawData, cryptor.getKey());
        }
        if (enData != null) {
            writeSaveFile(Base64Util.encode(enData));
        } else {
            // When there are no encrypted bytes, the old file is deleted rather than left holding
            // stale accounts.
            deleteSaveFile();
            WnsLogger.w("AuthManager", "saveClients encrypt failed");
        }
    }

    /**
     * Produces text such as "42|abc|1|" followed by the Base64 tag map; the trailing "|" is
     * written even when tlvMap is null, and parseClient accepts that form.
     */
    private static String serializeClient(AuthClient client) {
        StringBuilder rawBuffer = new StringBuilder();
        rawBuffer.append(client.uid);
        rawBuffer.append("|");
        rawBuffer.append(client.openId == null ? "" : client.openId);
        rawBuffer.append("|");
        rawBuffer.append(client.type);
        rawBuffer.append("|");
        if (client.tlvMap != null) {
            try {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                new ObjectOutputStream(byteArrayOutputStream).writeObject(client.tlvMap);
                rawBuffer.append(Base64Util.encode(byteArrayOutputStream.toByteArray()));
            } catch (IOException e) {
            }
        }
        return rawBuffer.toString();
    }

    public static byte[] getSaveKey() {
        String key = null;
        try {
            // The key is the bytes of the platform's Settings.Secure "android_id" string, or null
            // when it cannot be read.
            key = Settings.Secure.getString(AppContext.getContext().getContentResolver(), "android_id");
        } catch (Exception e) {
            WnsLogger.w("AuthManager", "getSaveKey failed,do something", e);
        }
        if (key == null) {
            return null;
        }
        return key.getBytes();
    }

    public final Map<Integer, byte[]> getTicketMap(String uid, int type, Map<Integer, byte[]> tags) {
        Map<Integer, byte[]> result = null;
        // Only the keys of tags are used, and only tags the client holds are returned: tags {15,
        // 29} on a client holding only 15 give {15: its bytes}. The result is null for null or
        // empty tags, an empty uid, an unknown uid, or a stored type that is neither -1 nor the
        // requested type.
        if (!(tags == null || tags.isEmpty())) {
            if (!TextUtils.isEmpty(uid)) {
                synchronized (this.clients) {
                    AuthClient client = (AuthClient) this.clients.get(uid);
                    if (client == null) {
                        result = null;
                    } else if (client.type == -1 || client.type == type) {
                        Map<Integer, byte[]> ticketMap = new HashMap<>();
                        for (Map.Entry<Integer, byte[]> tag : tags.entrySet()) {
                            byte[] value = client.getTlv(tag.getKey().intValue());
                            if (value != null) {
                                ticketMap.put(tag.getKey(), value);
                            }
                        }
                        result = ticketMap;
                    } else {
                        result = null;
                    }
                }
            }
        }
        return result;
    }

    public final A2Ticket getA2Ticket(String uid) {
        byte[] t106 = null;
        if (!TextUtils.isEmpty(uid)) {
            synchronized (this.clients) {
                AuthClient client = (AuthClient) this.clients.get(uid);
                if (client != null) {
                    // Only types 1, 3, 9, 10, 11 and 13 read tag 15; any other type, or an unknown
                    // uid, gives a null ticket.
                    switch (client.type) {
                        case 1:
                        case 3:
                        case 9:
                        case 10:
                        case 11:
                        case 13:
                            t106 = client.getTlv(15);
                            break;
                    }
                }
            }
        }
        return buildA2Ticket(t106);
    }

    public static A2Ticket buildA2Ticket(byte[] t16) {
        if (t16 == null) {
            return null;
        }
        // All three fields share the same array object.
        A2Ticket result = new A2Ticket();
        result.a2 = t16;
        result.a2Key = t16;
        result.a2Sig = t16;
        return result;
    }

    public final String getUidByOpenId(String openId) {
        synchronized (this.clients) {
            String str = null;
            AuthClient client2 = null;
            if (!TextUtils.isEmpty(openId)) {
                // Scans in HashMap order, so when several clients share the openId, whichever is
                // met first wins; an empty openId or no match gives null.
                for (AuthClient client : this.clients.values()) {
                    if (openId.equals(client.openId)) {
                        client2 = client;
                        break;
                    }
                }
            }
            if (client2 != null) {
                str = client2.uid;
            }
            return str;
        }
    }

    public final B2Ticket getB2Ticket(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return null;
        }
        byte[] t103;
        byte[] t104;
        synchronized (this.clients) {
            AuthClient client = (AuthClient) this.clients.get(uid);
            if (client == null) {
                return null;
            }
            // Both tags are read under the lock and must be present; the ticket is built after the
            // lock is released.
            t103 = client.getTlv(29);
            t104 = client.getTlv(30);
        }
        if (!(t103 == null || t104 == null)) {
            try {
                // A uid that is not a decimal long gives a null ticket.
                return new B2Ticket(Long.parseLong(uid), t103, t104, uid.getBytes());
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    public final AccountInfo getAccountInfo(String uid) {
        AccountInfo accountInfo;
        if (TextUtils.isEmpty(uid)) {
            return null;
        }
        synchronized (this.clients) {
            AuthClient client = (AuthClient) this.clients.get(uid);
            if (client == null) {
                return null;
            }
            // Numeric tags are text parsed by getIntTlv, e.g. tag 501 holding the bytes of "7"
            // gives 7; missing tags give 0 or "".
            accountInfo = new AccountInfo(client.openId, uid, client.type, 0, getIntTlv(client, 501, 0), getIntTlv(client, 33, 0), getIntTlv(client, 502, 0), getStringTlv(client, 32, ""), null, null);
            accountInfo.loginType = client.type;
            accountInfo.isRegistered = getIntTlv(client, 18, 0) != 0;
            // Throws NumberFormatException for a non-numeric uid, which getAllAccounts catches.
            accountInfo.userId = new UserId(uid, Long.parseLong(uid));
            accountInfo.country = getStringTlv(client, 34, "");
            accountInfo.province = getStringTlv(client, 35, "");
            accountInfo.city = getStringTlv(client, 36, "");
            accountInfo.logo = getStringTlv(client, 37, "");
            accountInfo.isVerified = getIntTlv(client, 38, 0) != 0;
            accountInfo.openId = client.openId;
            byte[] t503 = client.getTlv(503);
            long j = 0;
            if (!(t503 == null || t503.length == 0)) {
                // Tag 503 holds the timestamp as decimal text; a missing, empty or unparsable
                // value gives 0.
                j = Base64Util.parseLongOrDefault(new String(t503), 0);
            }
            accountInfo.setTimestamp(j);
        }
        return accountInfo;
    }


    public final List<AccountInfo> getAllAccounts() {
        List<AccountInfo> result = new ArrayList<>();
        // Holding the lock across the loop keeps the key set stable, and getAccountInfo's nested
        // lock is the same monitor, which the same thread may re-enter.
        synchronized (this.clients) {
            for (String uid : this.clients.keySet()) {
                AccountInfo client;
                try {
                    client = getAccountInfo(uid);
                } catch (NumberFormatException e) {
                    continue;
                }
                if (client != null) {
                    result.add(client);
                }
            }
        }
        return result;
    }

    private static int getIntTlv(AuthClient client, int type, int defaultValue) {
        byte[] value = client.getTlv(type);
        if (value == null || value.length == 0) {
            return defaultValue;
        }
        // Bytes are decoded with the platform charset and parsed as a decimal int, so
        // putIntTlv(client, t, 5) reads back as 5.
        return Base64Util.parseIntOrDefault(new String(value), defaultValue);
    }

    private static String getStringTlv(AuthClient client, int type, String defaultValue) {
        byte[] value = client.getTlv(type);
        // An empty array counts as missing, so a value stored by putStringTlv as null or "" reads
        // back as defaultValue.
        if (value == null || value.length == 0) {
            return defaultValue;
        }
        return new String(value);
    }

    public final String getStringValue(String uid, int type, String defaultValue) {
        if (TextUtils.isEmpty(uid)) {
            return defaultValue;
        }
        synchronized (this.clients) {
            AuthClient client = (AuthClient) this.clients.get(uid);
            if (client == null) {
                return defaultValue;
            }
            return getStringTlv(client, type, defaultValue);
        }
    }

    public final byte[] getBytesValue(String uid, int type, byte[] defaultValue) {
        if (TextUtils.isEmpty(uid)) {
            return defaultValue;
        }
        synchronized (this.clients) {
            AuthClient client = (AuthClient) this.clients.get(uid);
            if (client == null) {
                return defaultValue;
            }
            // Returns the stored array itself, so a caller changing it alters the cached client
            // data.
            byte[] value = client.getTlv(type);
            if (value != null) {
                defaultValue = value;
            }
            return defaultValue;
        }
    }

    public final int getFlag(String uid, int type, int defaultValue) {
        if (TextUtils.isEmpty(uid)) {
            return defaultValue;
        }
        synchronized (this.clients) {
            AuthClient client = (AuthClient) this.clients.get(uid);
            if (client == null) {
                return defaultValue;
            }
            return getIntTlv(client, type, defaultValue);
        }
    }

    public final String getOpenId(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return "";
        }
        synchronized (this.clients) {
            AuthClient client = this.clients.get(uid);
            // An unknown uid gives "" rather than null.
            return client == null ? "" : client.openId;
        }
    }

    public static void putStringTlv(AuthClient client, int type, String value) {
        // Changes only the client's in-memory map; nothing reaches the file until saveClients
        // runs.
        String buf = value == null ? "" : value;
        client.tlvMap.put(type, buf.getBytes());
    }

    public static void putIntTlv(AuthClient client, int type, int value) {
        client.tlvMap.put(type, Integer.toString(value).getBytes());
    }

    /**
     * Existing entries win when uids collide. If the current map is empty, all passed entries are
     * copied in. The result is then written to the file.
     */
    public final void mergeClients(HashMap<String, AuthClient> clients) {
        if (clients == null || clients.isEmpty()) {
            return;
        }
        synchronized (this.clients) {
            if (this.clients.isEmpty()) {
                // Incoming AuthClient objects are stored by reference.
                this.clients.putAll(clients);
            } else {
                for (Map.Entry<String, AuthClient> entry : clients.entrySet()) {
                    if (!this.clients.containsKey(entry.getKey())) {
                        this.clients.put(entry.getKey(), entry.getValue());
                    }
                }
            }
        }
        // Runs even when no entry was added, after the lock is released.
        saveClients();
    }
}

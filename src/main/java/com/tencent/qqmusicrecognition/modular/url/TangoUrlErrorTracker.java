/*
 * Keeps the latest URL-fetch error code per file key in a concurrent map and lets callers read it
 * back with a fallback. A fetch cycle starts with onRequest, which clears old entries and returns
 * a Pack of the file keys. Then either onResponse with the parsed reply or onError with the
 * failure updates the entries named in that Pack. onFetchContinue updates one file as data does or
 * does not arrive, and getErrorCode reads the current code. A file that resolves cleanly loses its
 * entry, so a missing entry means no recorded error.
 */
package com.tencent.qqmusicrecognition.modular.url;

import android.text.TextUtils;

import com.tencent.blackkey.backend.frameworks.streaming.url.IUrlErrorTracker.UrlErr;
import com.tencent.blackkey.utils.NetworkUtils;
import com.tencent.qqmusiccommon.cgi.response.ModuleResp;
import com.tencent.qqmusiccommon.cgi.response.ResponseError;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class TangoUrlErrorTracker implements ITangoUrlErrorTracker {
    public static final Companion Companion = new Companion((byte) 0);
    /**
     * Shared by every callback; its ConcurrentHashMap base lets calls from different threads
     * update it without extra locking.
     */
    private final ErrorRecord errorRecord = new ErrorRecord();

    // Only String keys and UrlErr values are accepted; anything else is treated as absent.
    static final class ErrorRecord extends ConcurrentHashMap<String, UrlErr> {
        ErrorRecord() {
        }

        @Override
        public final boolean containsKey(Object key) {
            // Checking the type first also means a null key returns false here instead of reaching
            // ConcurrentHashMap, which throws on null keys.
            if (!(key instanceof String)) {
                return false;
            }
            return super.containsKey((String) key);
        }

        @Override
        public final boolean containsValue(Object value) {
            if (!(value instanceof UrlErr)) {
                return false;
            }
            return super.containsValue((UrlErr) value);
        }

        @Override
        public final UrlErr get(Object key) {
            if (!(key instanceof String)) {
                return null;
            }
            return super.get((String) key);
        }

        @Override
        public final UrlErr getOrDefault(Object key, UrlErr defaultValue) {
            if (!(key instanceof String)) {
                return defaultValue;
            }
            return super.getOrDefault((String) key, defaultValue);
        }

        @Override
        public final UrlErr remove(Object key) {
            if (!(key instanceof String)) {
                return null;
            }
            return super.remove((String) key);
        }

        @Override
        public final boolean remove(Object key, Object value) {
            if ((key instanceof String) && (value instanceof UrlErr)) {
                return super.remove((String) key, (UrlErr) value);
            }
            return false;
        }

        /**
         * Replaces any earlier error for the key. ConcurrentHashMap rejects null keys and values,
         * so callers pass an empty string when there is no message.
         */
        public final void putError(String key, int code, String errMsg) {
            put(key, new UrlErr(code, errMsg));
        }

        @Override
        public final Set<Map.Entry<String, UrlErr>> entrySet() {
            return super.entrySet();
        }

        @Override
        public final ConcurrentHashMap.KeySetView<String, UrlErr> keySet() {
            return super.keySet();
        }

        @Override
        public final Collection<UrlErr> values() {
            return super.values();
        }

        @Override
        public final int size() {
            return super.size();
        }
    }

    @Override
    public final ITangoUrlErrorTracker.Pack onRequest(Collection<TangoBaseSongUrlManager.FetchInfo> fetchInfoList, int downloadFrom, String uin) {
        // Keeps the input order and any duplicates; onResponse later removes duplicates with a
        // HashSet.
        ArrayList<String> fileNames = new ArrayList<>(fetchInfoList.size());
        for (TangoBaseSongUrlManager.FetchInfo fetchInfo : fetchInfoList) {
            String fileName = fetchInfo.getFileKey();
            fileNames.add(fileName);
            // Clearing first means an error from an earlier round survives into this one only if
            // it is recorded again.
            this.errorRecord.remove(fileName);
        }
        ITangoUrlErrorTracker.Pack pack = new ITangoUrlErrorTracker.Pack(fileNames, downloadFrom, uin);
        // When offline, every file is pre-marked with -12 before any reply arrives. onError keeps
        // that code because it fills only absent keys, while onResponse replaces it.
        if (!NetworkUtils.isNetworkAvailable()) {
            for (String fileName : fileNames) {
                this.errorRecord.putError(fileName, -12, "");
            }
        }
        return pack;
    }

    @Override
    public final void onResponse(ITangoUrlErrorTracker.Pack pack, RespGson respGson) {
        int retCode = respGson.retCode;
        // A non-zero top-level code applies to every file in the pack and skips the per-file
        // checks.
        if (retCode != 0) {
            for (String fileName : pack.fileNames) {
                this.errorRecord.putError(fileName, retCode, "");
            }
            return;
        }
        HashSet<String> hashSet = new HashSet<>(pack.fileNames);
        HashMap<String, SongFileResult> hashMap = new HashMap<>();
        // Entries with an empty file name are dropped, and when two share a name the later one
        // wins.
        for (SongFileResult songFileResult : respGson.songFiles) {
            String fileName = songFileResult.fileName;
            if (!TextUtils.isEmpty(fileName)) {
                hashMap.put(fileName, songFileResult);
            }
        }
        for (String fileName : hashSet) {
            SongFileResult songFileResult = hashMap.get(fileName);
            // A requested file that the reply does not mention is recorded as 23.
            if (songFileResult == null) {
                this.errorRecord.putError(fileName, 23, "");
            } else {
                int result = songFileResult.result;
                String errMsg = songFileResult.errMsg;
                // The checks run in order and the first match decides. A non-zero result keeps its
                // own code and message; otherwise a message alone gives 33, a missing urlPath 34
                // and a missing urlKey 35. For example, result 0, an empty errMsg, a set urlPath
                // and an empty urlKey record 35.
                if (result != 0) {
                    ErrorRecord errorRecord = this.errorRecord;
                    errorRecord.putError(fileName, result, errMsg);
                } else if (!TextUtils.isEmpty(errMsg)) {
                    ErrorRecord errorRecord2 = this.errorRecord;
                    errorRecord2.putError(fileName, 33, errMsg);
                } else if (TextUtils.isEmpty(songFileResult.fileName)) {
                    this.errorRecord.putError(fileName, 24, "");
                } else if (TextUtils.isEmpty(songFileResult.urlPath)) {
                    this.errorRecord.putError(fileName, 34, "");
                } else if (TextUtils.isEmpty(songFileResult.urlKey)) {
                    this.errorRecord.putError(fileName, 35, "");
                } else {
                    // Only a complete entry clears the key, and getErrorCode then returns the
                    // caller's default for it.
                    this.errorRecord.remove(fileName);
                }
            }
        }
    }

    @Override
    public final void onError(ITangoUrlErrorTracker.Pack pack, Throwable e) {
        int errorCode;
        // A non-zero retCode wins. Otherwise a module response code from 200 to 299 maps to 30 and
        // any other code is used as is, so 404 stays 404. No module response gives 29, and any
        // other Throwable gives 30.
        if (e instanceof ResponseError) {
            Integer retCode = ((ResponseError) e).retCode;
            if (retCode != null && retCode != 0) {
                errorCode = retCode;
            } else {
                ModuleResp moduleResp = ((ResponseError) e).moduleResp;
                if (moduleResp != null) {
                    if (200 <= moduleResp.code && 299 >= moduleResp.code) {
                        errorCode = 30;
                    } else {
                        errorCode = moduleResp.code;
                    }
                } else {
                    errorCode = 29;
                }
            }
        } else {
            errorCode = 30;
        }
        for (String fileName : pack.fileNames) {
            // Codes already set for this file, such as the offline -12 from onRequest, are kept.
            if (!this.errorRecord.containsKey(fileName)) {
                this.errorRecord.putError(fileName, errorCode, "");
            }
        }
    }

    @Override
    public final void onFetchContinue(String filename, boolean gotData) {
        // Receiving data clears the file's error. Getting none records 26, but only if no other
        // code is stored yet.
        if (gotData) {
            this.errorRecord.remove(filename);
        } else if (!this.errorRecord.containsKey(filename)) {
            this.errorRecord.putError(filename, 26, "");
        }
    }

    @Override
    public final int getErrorCode(TangoBaseSongUrlManager.FetchInfo fetchInfo, int defaultValue) {
        // Looks up by the same file key that onRequest stored, so it returns defaultValue when the
        // key was never recorded or has been cleared.
        UrlErr urlErr = this.errorRecord.get(fetchInfo.getFileKey());
        if (urlErr != null) {
            return urlErr.errCode;
        }
        return defaultValue;
    }

    /**
     * Holds no members; the byte constructor only forwards to the private one, and the outer class
     * creates it with 0.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(byte b) {
            this();
        }
    }
}

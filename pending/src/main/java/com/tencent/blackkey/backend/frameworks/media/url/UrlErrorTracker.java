/*
 * Keeps the latest fetch error for each file key in a concurrent map so that getErrorCode can
 * report it later. onRequest clears each requested key and, when NetworkUtils.isBarelyConnected
 * returns false, marks them all with -12 straight away. onResponse and onError then record each
 * file's outcome, and onFetchContinue clears or seeds an entry as data arrives. onError and
 * onFetchContinue only fill keys that have no entry yet, while onResponse overwrites.
 */
package com.tencent.blackkey.backend.frameworks.media.url;

import android.text.TextUtils;

import com.tencent.blackkey.backend.frameworks.streaming.url.BaseSongUrlManager.FetchInfo;
import com.tencent.blackkey.backend.frameworks.streaming.url.IUrlErrorTracker;
import com.tencent.blackkey.backend.frameworks.streaming.url.IUrlErrorTracker.Pack;
import com.tencent.blackkey.backend.frameworks.streaming.url.IUrlErrorTracker.UrlErr;
import com.tencent.blackkey.backend.frameworks.streaming.url.RespGson;
import com.tencent.blackkey.backend.frameworks.streaming.url.RespItem;
import com.tencent.blackkey.utils.NetworkUtils;
import com.tencent.qqmusiccommon.cgi.response.ModuleRequestException;
import com.tencent.qqmusiccommon.cgi.response.ModuleResp;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class UrlErrorTracker implements IUrlErrorTracker {
    /**
     * The one map shared by every callback: a present key holds the last error seen for that file,
     * and an absent key makes getErrorCode fall back to the caller's default.
     */
    private final ErrorRecord errorRecord = new ErrorRecord();

    /**
     * Last error recorded per file name. Lookups with keys or values of the wrong type
     * behave as if nothing is stored instead of failing.
     */
    static final class ErrorRecord extends ConcurrentHashMap<String, UrlErr> {
        ErrorRecord() {
        }

        @Override
        public final boolean containsKey(Object obj) {
            if (!(obj instanceof String)) {
                return false;
            }
            return super.containsKey((String) obj);
        }

        @Override
        public final boolean containsValue(Object obj) {
            if (!(obj instanceof UrlErr)) {
                return false;
            }
            return super.containsValue((UrlErr) obj);
        }

        @Override
        public final UrlErr get(Object obj) {
            if (!(obj instanceof String)) {
                return null;
            }
            return super.get((String) obj);
        }

        @Override
        public final UrlErr getOrDefault(Object obj, UrlErr urlErr) {
            if (!(obj instanceof String)) {
                return urlErr;
            }
            return super.getOrDefault((String) obj, urlErr);
        }

        @Override
        public final UrlErr remove(Object obj) {
            if (!(obj instanceof String)) {
                return null;
            }
            return super.remove((String) obj);
        }

        @Override
        public final boolean remove(Object obj, Object obj2) {
            // Both the key and the value must have the right types, otherwise false is returned
            // and the map is left unchanged.
            if (obj instanceof String && obj2 instanceof UrlErr) {
                return super.remove((String) obj, (UrlErr) obj2);
            }
            return false;
        }

        /** Records {@code code} with an empty message; {@code errMsg} and {@code mask} are ignored. */
        public static void recordCode(ErrorRecord receiver, String key, int code, String errMsg, int mask) {
            // Every entry written through this helper carries an empty message, unlike the put
            // calls in onResponse that keep the server's errMsg.
            receiver.put(key, code, "");
        }

        public final void put(String key, int code, String errMsg) {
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
    public final void onFetchContinue(String filename, boolean gotData) {
        // Received data clears the file's error, while a fetch without data records 26 only when
        // no error is stored yet, so a more specific code such as 34 from onResponse is kept.
        if (gotData) {
            this.errorRecord.remove(filename);
        } else if (!this.errorRecord.containsKey(filename)) {
            ErrorRecord.recordCode(this.errorRecord, filename, 26, null, 4);
        }
    }

    @Override
    public final int getErrorCode(FetchInfo fetchInfo, int defaultValue) {
        UrlErr urlErr = this.errorRecord.get(fetchInfo.fileKey);
        // Returns defaultValue when nothing is recorded for the file key.
        return urlErr != null ? urlErr.errCode : defaultValue;
    }

    @Override
    public final void onError(IUrlErrorTracker.Pack pack, Throwable e) {
        int errCode;
        // The code is chosen in this order: a non-zero errorCode is used as is; with none, a
        // missing moduleResp gives 29, a response code outside 200–299 is used directly, and a
        // code inside that range gives 30; any other throwable gives 30. For example, errorCode
        // null with moduleResp.code 404 gives 404, and with 200 gives 30.
        if (e instanceof ModuleRequestException) {
            ModuleRequestException requestException = (ModuleRequestException) e;
            Integer code = requestException.errorCode;
            if (code == null || code.intValue() == 0) {
                ModuleResp selfResp = requestException.moduleResp;
                if (selfResp == null) {
                    errCode = 29;
                } else if (selfResp.code < 200 || selfResp.code >= 300) {
                    errCode = selfResp.code;
                } else {
                    errCode = 30;
                }
            } else {
                errCode = code.intValue();
            }
        } else {
            errCode = 30;
        }
        Iterator fileNameIt = pack.fileNames.iterator();
        while (fileNameIt.hasNext()) {
            String str = (String) fileNameIt.next();
            // An entry already present, such as -12 from onRequest, is not replaced by the code
            // from this failure.
            if (!this.errorRecord.containsKey(str)) {
                ErrorRecord.recordCode(this.errorRecord, str, errCode, null, 4);
            }
        }
    }

    @Override
    public final void onResponse(IUrlErrorTracker.Pack pack, RespGson respGson) {
        // A non-zero top-level retCode overwrites the entry of every file in the pack, including
        // one marked -12.
        if (respGson.retCode != 0) {
            Iterator fileNameIt = pack.fileNames.iterator();
            while (fileNameIt.hasNext()) {
                ErrorRecord.recordCode(this.errorRecord, (String) fileNameIt.next(), respGson.retCode, null, 4);
            }
            return;
        }
        // Copying into a set drops duplicate names, so each file is judged once.
        Set<String> s = new HashSet<>((Collection) pack.fileNames);
        Map<String, RespItem> itemMap = new HashMap<>();
        Iterator itemIt = respGson.items.iterator();
        while (itemIt.hasNext()) {
            RespItem iter = (RespItem) itemIt.next();
            String fileName = iter.fileName;
            // Items with an empty fileName can't be matched and are skipped; if two items share a
            // name, the later one wins.
            if (!TextUtils.isEmpty(fileName)) {
                itemMap.put(fileName, iter);
            }
        }
        Iterator<String> nameIt = s.iterator();
        while (nameIt.hasNext()) {
            String name = nameIt.next();
            RespItem respItem = itemMap.get(name);
            if (respItem == null) {
                // A requested file that the response doesn't mention gets 23.
                ErrorRecord.recordCode(this.errorRecord, name, 23, null, 4);
            } else {
                int result = respItem.result;
                String errMsg = respItem.errMsg;
                // Checks run in order and the first hit decides: a non-zero result is stored with
                // the server message, then a non-empty errMsg gives 33, then an empty url gives 34
                // and an empty md5 gives 35. Only an item passing all checks clears the entry; for
                // example, result 0, no errMsg, a url and an empty md5 store 35.
                if (result != 0) {
                    this.errorRecord.put(name, result, errMsg);
                } else if (!TextUtils.isEmpty(errMsg)) {
                    this.errorRecord.put(name, 33, errMsg);
                } else if (TextUtils.isEmpty(respItem.fileName)) {
                    ErrorRecord.recordCode(this.errorRecord, name, 24, null, 4);
                } else if (TextUtils.isEmpty(respItem.url)) {
                    ErrorRecord.recordCode(this.errorRecord, name, 34, null, 4);
                } else if (TextUtils.isEmpty(respItem.md5)) {
                    ErrorRecord.recordCode(this.errorRecord, name, 35, null, 4);
                } else {
                    this.errorRecord.remove(name);
                }
            }
        }
    }

    @Override
    public final Pack onRequest(Collection<FetchInfo> fetchInfoList, int downloadFrom, String uin) {
        // Keeps the request order and any duplicate keys, unlike the set used in onResponse.
        List fileNames = new ArrayList(fetchInfoList.size());
        for (FetchInfo info : fetchInfoList) {
            String fileName = info.fileKey;
            fileNames.add(fileName);
            // Clearing first means a stale error from an earlier attempt is not reported for this
            // request.
            this.errorRecord.remove(fileName);
        }
        Pack result = new Pack(fileNames, downloadFrom, uin);
        // When offline, -12 is recorded before any response arrives; a later onError keeps it,
        // while onResponse may replace it.
        if (!NetworkUtils.isBarelyConnected()) {
            Iterator fileNameIt = fileNames.iterator();
            while (fileNameIt.hasNext()) {
                ErrorRecord.recordCode(this.errorRecord, (String) fileNameIt.next(), -12, null, 4);
            }
        }
        return result;
    }
}

/*
 * Holds statistics parameters as a key-to-value map that is parsed from, and serialized back to,
 * an ampersand-joined key=value string. Writers go through put or putAndMark, which ignore empty
 * keys, empty values and values equal to the stored one. Only putAndMark with its flag set marks
 * the map dirty, and consumeDirty reads and clears that flag for DeviceRecorder.save. The network
 * entry is stored without marking dirty. The device id entry marks it, and addAndroidId retries
 * until one call completes without throwing.
 */
package com.milevio.core;

import android.text.TextUtils;

import com.milevio.core.util.DeviceInfo;
import com.milevio.core.util.net.NetworkUtil;

import java.util.HashMap;
import java.util.Map;

public final class QueryParams {
    private final HashMap<String, String> params = new HashMap<>();
    private volatile boolean dirty = false;
    private volatile boolean reported = false;

    public QueryParams() {
    }

    /**
     * Pairs that do not split into exactly one non-empty key and one non-empty value are dropped,
     * so "a=1&b&c=x=y&d=" keeps only a=1. A repeated key overwrites the earlier value.
     */
    public QueryParams(String query) {
        if (TextUtils.isEmpty(query)) {
            return;
        }
        String[] pairs = query.split("&");
        if (pairs.length == 0) {
            return;
        }
        for (String pair : pairs) {
            if (!TextUtils.isEmpty(pair)) {
                String[] keyValue = pair.split("=");
                if (keyValue.length == 2 && !TextUtils.isEmpty(keyValue[0]) && !TextUtils.isEmpty(keyValue[1])) {
                    this.params.put(keyValue[0], keyValue[1]);
                }
            }
        }
    }

    public final boolean put(String key, String value) {
        // Returns false when the value is unchanged, which lets putAndMark leave the dirty flag
        // unset for repeated identical writes.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value) || value.equals(this.params.get(key))) {
            return false;
        }
        this.params.put(key, value);
        return true;
    }

    public final String get(String key) {
        return this.params.get(key);
    }

    public final void putAndMark(String key, String value, boolean markDirty) {
        if (put(key, value) && markDirty) {
            this.dirty = true;
        }
    }

    @Override // java.lang.Object
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : this.params.entrySet()) {
            sb.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
        }
        // Removes the trailing '&'. An empty map yields "", and entry order follows HashMap
        // iteration rather than insertion.
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    public final void addNetworkInfo() {
        putAndMark("n", NetworkUtil.getNetworkType(), false);
    }

    public final void addAndroidId() {
        if (this.reported) {
            return;
        }
        try {
            putAndMark("android", DeviceInfo.getAndroidId(), true);
            // This is set after putAndMark returns, even if the value was empty and not stored. An
            // exception leaves it false, so a later call tries again.
            this.reported = true;
        } catch (Throwable th) {
        }
    }

    final boolean consumeDirty() {
        boolean wasDirty = this.dirty;
        if (wasDirty) {
            this.dirty = false;
        }
        return wasDirty;
    }
}

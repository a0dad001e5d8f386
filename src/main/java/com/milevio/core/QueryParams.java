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

    public QueryParams(String str) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        String[] split = str.split("&");
        if (split.length == 0) {
            return;
        }
        for (String str2 : split) {
            if (!TextUtils.isEmpty(str2)) {
                String[] split2 = str2.split("=");
                if (split2.length == 2 && !TextUtils.isEmpty(split2[0]) && !TextUtils.isEmpty(split2[1])) {
                    this.params.put(split2[0], split2[1]);
                }
            }
        }
    }

    public final boolean put(String str, String str2) {
        if (TextUtils.isEmpty(str) || TextUtils.isEmpty(str2) || str2.equals(this.params.get(str))) {
            return false;
        }
        this.params.put(str, str2);
        return true;
    }

    public final String get(String str) {
        return this.params.get(str);
    }

    public final void putAndMark(String str, String str2, boolean z) {
        if (put(str, str2) && z) {
            this.dirty = true;
        }
    }

    @Override // java.lang.Object
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : this.params.entrySet()) {
            sb.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
        }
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
            this.reported = true;
        } catch (Throwable th) {
        }
    }

    final boolean consumeDirty() {
        boolean z = this.dirty;
        if (z) {
            this.dirty = false;
        }
        return z;
    }
}

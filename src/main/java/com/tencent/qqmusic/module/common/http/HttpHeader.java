/*
 * Multimap of header names to value lists that HttpConnectionBuilder copies onto connections: add
 * appends, set replaces all values for a name, and replenish adds only when the name is absent.
 * Names are HashMap keys, so matching is case-sensitive and "Host" and "host" are separate
 * entries.
 */
package com.tencent.qqmusic.module.common.http;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class HttpHeader {
    
    private final Map<String, List<String>> headers = new HashMap<>();
    
    public final void add(String k, String v) {
        if (isErrorKV(k, v)) {
            return;
        }

        confirmHeader(k).add(v);
    }

    public final void addAll(Map<String, String> headers) {
        for (Map.Entry<String, String> kv : headers.entrySet()) {
            add(kv.getKey(), kv.getValue());
        }
    }

    public final void set(String k, String v) {
        if (isErrorKV(k, v)) {
            return;
        }
        
        List<String> vs = confirmHeader(k);
        vs.clear();
        vs.add(v);
    }

    /**
     * it will add k-v if not exists
     */
    public final void replenish(String k, String v) {
        // Checks only the name; when it is absent, the value still passes through add's
        // validation.
        if (headers.containsKey(k)) {
            return;
        }

        add(k, v);
    }

    public final void remove(String k) {
        headers.remove(k);
    }

    public final void clear() {
        headers.clear();
    }

    public final Map<String, List<String>> get() {
        // Returns the live map, not a copy, so changes made through it alter this header.
        return headers;
    }

    private List<String> confirmHeader(String k) {
        List<String> vs = headers.get(k);
        if (vs == null) {
            vs = new ArrayList<>();
            headers.put(k, vs);
        }
        
        return vs;
    }
    
    private static boolean isErrorKV(String k, String v) {
        // An empty or null name, or a null value, is dropped silently; an empty string value is
        // accepted.
        return TextUtils.isEmpty(k) || v == null;
    }
}

package com.tencent.qqmusicrecognition.bussiness.webview.handler;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The bridge's answer to the web page, sent as JSON (H5ResponseKt.toJson): code 0 on success,
 * with the data the handler put; -1 with msg when the call failed (error) or was not handled (fail).
 */
public final class H5Response {
    public static final Companion companion = new Companion();

    public final int code;
    public final String msg;
    public final Map<String, Object> data = new LinkedHashMap<>();

    private H5Response(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public H5Response putData(String key, Object value) {
        data.put(key, value);
        return this;
    }

    public static final class Companion {
        public static H5Response success() {
            return new H5Response(0, "");
        }

        public static H5Response error(String msg) {
            return new H5Response(-1, msg);
        }

        public static H5Response fail(String msg) {
            return new H5Response(-1, msg);
        }
    }
}

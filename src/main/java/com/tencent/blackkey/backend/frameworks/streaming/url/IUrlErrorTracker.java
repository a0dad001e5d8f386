package com.tencent.blackkey.backend.frameworks.streaming.url;

/**
 * Keeps, per song file, why its last URL fetch failed.
 */
public interface IUrlErrorTracker {
    /** One file's failure: the code and the server's message. */
    final class UrlErr {
        public final int errCode;
        public final String errMsg;

        public UrlErr(int errCode, String errMsg) {
            this.errCode = errCode;
            this.errMsg = errMsg;
        }

        @Override
        public String toString() {
            return "UrlErr(errCode=" + errCode + ", errMsg=" + errMsg + ")";
        }
    }
}

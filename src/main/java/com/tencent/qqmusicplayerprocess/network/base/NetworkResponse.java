/*
 * Holds the status code, raw body bytes and single-value headers of one network reply.
 */
package com.tencent.qqmusicplayerprocess.network.base;

import java.util.Map;

public final class NetworkResponse {
    public        byte[]              data;
    public        Map<String, String> headers;
    public int statusCode;

    public NetworkResponse(int statusCode, byte[] data, Map<String, String> headers) {
        this.statusCode = statusCode;
        this.data = data;
        this.headers = headers;
    }

    /**
     * -1 marks a response without a real status. data and headers stay null.
     */
    public NetworkResponse() {
        this.statusCode = -1;
    }

    /**
     * Prints only the body length and header count, treating null as 0, so body bytes never reach
     * the log.
     */
    public final String toString() {
        return "NetworkResponse{statusCode=" + this.statusCode + ",data.length=" + (this.data != null ? this.data.length : 0) + ",headers.size=" + (this.headers != null ? this.headers.size() : 0) + "}";
    }
}

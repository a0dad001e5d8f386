/*
 * Carries a failed call's error code, a text message and, when a reply arrived, the raw response,
 * so the error path can build a result from them. The constructors that take a throwable also send
 * the cause to the "net" error log.
 */
package com.tencent.qqmusicplayerprocess.network.base;

import com.media.cyclone.CycloneLog;

public final class NetworkException extends Exception {

    public String message;
    public int    errorCode;
    public NetworkResponse networkResponse;

    /**
     * With a null throwable, message stays null and nothing is logged. Otherwise message is the
     * throwable's toString.
     */
    public NetworkException(int errorCode, Throwable throwable, NetworkResponse networkResponse) {
        this.errorCode = errorCode;
        if (throwable != null) {
            this.message = throwable.toString();
            CycloneLog.DEFAULT.error("net", "[" + "NetworkError" + "]", throwable);
        }
        this.networkResponse = networkResponse;
    }

    public NetworkException(int code, Throwable throwable) {
        this(code, throwable, null);
    }

    public NetworkException(int errorCode, String message, NetworkResponse networkResponse) {
        this.errorCode = errorCode;
        this.message = message;
        this.networkResponse = networkResponse;
    }

    /**
     * Leaves networkResponse null, which toString prints as "null".
     */
    public NetworkException(int errorCode, String message){
        this.errorCode = errorCode;
        this.message = message;
    }

    /**
     * Example: code 5, message "x" and no response give {error=5,message=x,networkResponse=null}.
     */
    public final String toString() {
        StringBuilder sb = new StringBuilder("{error=").append(this.errorCode).append(",message=")
                .append(this.message).append(",networkResponse=");
        NetworkResponse networkResponse = this.networkResponse;
        return sb.append(networkResponse == null ? "null" : networkResponse.toString()).append("}").toString(); }
}

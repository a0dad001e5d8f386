/*
 * Exception for a failed HTTP read. It carries an HTTP status code and a result state alongside
 * the message and source handed to the superclass m.
 */
package com.tencent.blackkey.media.file.error;

import android.net.Uri;

import com.tencent.qqmusic.mediaplayer.upstream.m;

public class HttpReadException extends m {

    public final int statusCode;
    public final int resultState;

    public HttpReadException(String msg, String source, int statusCode, int resultState) {
        super(msg, source);
        this.statusCode = statusCode;
        this.resultState = resultState;
    }

    public HttpReadException(String msg, Uri source, int statusCode, int resultState) {
        // A null Uri becomes an empty source string instead of being dereferenced.
        this(msg, source == null ? "" : source.toString(), statusCode, resultState);
    }

    public final int getStatusCode() {
        return statusCode;
    }

    public final int getResultState() {
        return resultState;
    }

    @Override
    public String toString() {
        return "HttpReadException{" +
                "msg='" + getMessage() + '\'' +
                ", statusCode=" + statusCode +
                ", resultState=" + resultState +
                ", source='" + source + '\'' +
                '}';
    }

    @Override
    public String getLocalizedMessage() {
        // Ignores the message and returns fixed user-facing text with both codes. For example,
        // statusCode 404 and resultState 2 give 网络异常(404:2).
        return "网络异常(" + statusCode + ":" + resultState + ")";
    }
}

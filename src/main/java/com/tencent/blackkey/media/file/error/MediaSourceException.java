/*
 * Checked exception for a media source failure. It holds a tag and the uri string of the failing
 * source, and the shorter constructor passes a null cause.
 */
package com.tencent.blackkey.media.file.error;

public final class MediaSourceException extends Exception {

    private final String tag;
    private final String uriString;

    public MediaSourceException(String tag, String msg, String uriString) {
        this(tag, msg, uriString, null);
    }

    public MediaSourceException(String tag, String msg, String uriString, Throwable cause) {
        super(msg, cause);
        this.tag = tag;
        this.uriString = uriString;
    }

    public final String getUriString() {
        return uriString;
    }
}

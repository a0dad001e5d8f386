package com.tencent.blackkey.backend.frameworks.media.error;

/**
 * A media uri that could not be resolved to a playable source; the cause tells why.
 */
public final class MediaUriException extends Exception {
    private final String uriString;

    public MediaUriException(String uriString, Throwable cause) {
        super(cause);
        this.uriString = uriString;
    }

    public final String getUriString() {
        return uriString;
    }
}

package com.tencent.qqmusic.mediaplayer.seek;

/**
 * Error for SeekMap preparation
 *
 */
public final class SeekException extends Exception {

    /**
     * Thrown when prepare cannot build a seek map from the stream.
     */
    public SeekException(String msg) {
        super(msg);
    }
}

package com.tencent.blackkey.media.file;

/**
 * Takes the statistics fields a media source or loader fills in (see StatBundle).
 */
public interface MediaEvent {
    void putString(String key, String value);

    void putInt(String key, int value);

    void putLong(String key, long value);
}

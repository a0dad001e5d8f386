/*
 * Preference delegate whose only change to DefaultSPDelegate is returning "MUSIC_TANGO_PREFERENCE"
 * from getName; the key and default pass through unchanged.
 */
package com.tencent.qqmusicrecognition.preference;

public final class ScanSpDelegate<T> extends DefaultSPDelegate<T> {
    private final String name = "MUSIC_TANGO_PREFERENCE";

    public ScanSpDelegate(String key, T defaultValue) {
        super(key, defaultValue);
    }

    @Override
    protected final String getName() {
        return this.name;
    }
}

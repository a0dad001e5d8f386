/*
 * Preference delegate whose only change to DefaultSPDelegate is returning "RECOGNIZE_SP" from
 * getName; the key and default pass through unchanged.
 */
package com.tencent.qqmusicrecognition.preference;

public final class MainSpDelegate<T> extends DefaultSPDelegate<T> {
    private final String name = "RECOGNIZE_SP";

    public MainSpDelegate(String key, T defaultValue) {
        super(key, defaultValue);
    }

    @Override
    protected final String getName() {
        return this.name;
    }
}

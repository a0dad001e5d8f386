package com.tencent.qqmusic.modular.framework.encrypt.logic;

/**
 * The request-signing native library. Loaded on first use, which happens only when
 * CycloneConfig.signEnabled is on.
 */
public final class MERJni {
    static {
        System.loadLibrary("MERJni");
    }

    private MERJni() {
    }

    public static native void initialize();

    /** "sign mask" for the body and the custom fields. */
    public static native String calc(byte[] content, byte[] custom);
}

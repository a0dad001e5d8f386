/*
 * Declares native entry points into the MusicWrapper library; the static block swallows any load
 * failure, so calls would then throw UnsatisfiedLinkError.
 */
package com.music.voice;

public class MusicWrapperJNI {
    static {
        try {
            System.loadLibrary("MusicWrapper");
        } catch (Throwable e) {
        }
    }

    public native int GetFeature(float Δpos, int[] posList, float[] value, byte[] result, int[] len);

    public native int Init(String models);

    public native int Process(byte[] buffer, int bufferLen);

    public native int QAFPGetVersion(int[] version);

    public native int Reset();
}

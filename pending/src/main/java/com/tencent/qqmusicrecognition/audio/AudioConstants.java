/*
 * Holds a mutable enabled flag and the WAV and PCM file suffixes.
 */
package com.tencent.qqmusicrecognition.audio;

public final class AudioConstants {
    public static boolean enabled = false;
    public static String WAV_SUFFIX = ".wav";
    public static String PCM_SUFFIX = ".pcm";
}

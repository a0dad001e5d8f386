/*
 * Resamples interleaved 16-bit little-endian PCM through a native routine loaded from the
 * "resample" library. resampleAudio derives frame counts and the rate ratio from the sample rates,
 * and resampleBytes checks the arguments and converts bytes to shorts and back. resampleShorts
 * calls the native code only while enabled is true. Non-zero results are error codes, and dest is
 * filled only when the result is 0.
 */
package com.tencent.qqmusic.resample;

import com.tencent.blackkey.common.log.Logger;

public class ReSample {
    public static final int RESULT_ERROR_FOUR = 4;
    public static final int RESULT_ERROR_ONE = 1;
    public static final int RESULT_ERROR_THREE = 3;
    public static final int RESULT_ERROR_TWO = 2;
    public static final int RESULT_OK = 0;
    public static final String TAG = "ReSample";
    public boolean enabled = true;

    private native int reSample(short[] src, short[] dest, int frameCount, int resampleFrameCount, int mode, int channels, double ratio);

    static {
        // Runs at class initialisation, so the library must be loadable before the class is first
        // used.
        System.loadLibrary("resample");
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public int resampleAudio(byte[] src, byte[] dest, int channels, int originSampleRate, int resampleRate) {
        // Each frame holds one 2-byte sample per channel. Example: 17640 stereo bytes give 17640/4
        // = 4410 frames, and converting 44100 to 48000 Hz gives 4410*48000/44100 = 4800 output
        // frames. The product is int arithmetic and wraps if it exceeds Integer.MAX_VALUE.
        int frameCount = src.length / (channels * 2);
        int resampleFrameCount = (frameCount * resampleRate) / originSampleRate;
        StringBuilder message = new StringBuilder();
        message.append("[resampleAudio] origin sample rate: ");
        message.append(originSampleRate);
        message.append(", resample rate: ");
        message.append(resampleRate);
        message.append(", src length: ");
        message.append(src.length);
        message.append(", dest length: ");
        message.append(dest.length);
        message.append(", frame count: ");
        message.append(frameCount);
        message.append(", resample frame count: ");
        message.append(resampleFrameCount);
        message.append(", channels: ");
        message.append(channels);
        Logger.log(TAG, message.toString());
        // If src length is not a multiple of channels*2, the truncated frameCount makes the length
        // check in resampleBytes return -4.
        return resampleBytes(src, dest, frameCount, resampleFrameCount, 4, channels, (((double) resampleRate) * 1.0d) / ((double) originSampleRate));
    }

    public int resampleBytes(byte[] src, byte[] dest, int frameCount, int resampleFrameCount, int mode, int channels, double ratio) {
        if (src == null || dest == null) {
            return -1;
        }
        if (ratio <= 0.0d) {
            return -2;
        }
        if (frameCount <= 0 || resampleFrameCount <= 0) {
            return -3;
        }
        int byteCount = frameCount * channels * 2;
        if (src.length != byteCount) {
            return -4;
        }
        // dest must hold at least resampleFrameCount*channels*2 bytes, or the unpacking loop
        // throws ArrayIndexOutOfBoundsException.
        short[] destSamples = new short[(resampleFrameCount * channels)];
        short[] srcSamples = new short[(byteCount / 2)];
        int outIndex = 0;
        int byteIndex = 0;
        // pack little-endian 16-bit PCM bytes into samples
        for (int sampleIndex = 0; sampleIndex < srcSamples.length; sampleIndex++) {
            short sample = 0;
            for (int bytePos = 0; bytePos < 2; bytePos++) {
                // Masking with 255 stops sign extension, so the bytes 0x34 then 0x12 give the
                // sample 0x1234.
                sample = (short) ((src[byteIndex] & 255) << (bytePos * 8) | sample);
                byteIndex++;
            }
            srcSamples[sampleIndex] = sample;
        }
        int result = resampleShorts(srcSamples, destSamples, frameCount, resampleFrameCount, mode, channels, ratio);
        if (result == 0) {
            // unpack samples back into little-endian bytes
            while (outIndex < destSamples.length) {
                int destIndex = outIndex * 2;
                dest[destIndex] = (byte) (destSamples[outIndex] & 255);
                dest[destIndex + 1] = (byte) ((destSamples[outIndex] >> 8) & 255);
                outIndex++;
            }
        }
        return result;
    }

    public int resampleShorts(short[] src, short[] dest, int frameCount, int resampleFrameCount, int mode, int channels, double ratio) {
        if (this.enabled) {
            return reSample(src, dest, frameCount, resampleFrameCount, mode, channels, ratio);
        }
        // When disabled this returns -1, the same code resampleBytes uses for null arrays.
        return -1;
    }
}

package com.tencent.blackkey.platform;

import android.media.AudioRecord;

import org.robolectric.shadows.ShadowAudioRecord;

import com.tencent.qqmusicrecognition.recognize.Recognizer;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

/**
 * The device's microphone as the app's AudioRecord reads it: the sound given (8 kHz 16-bit mono, the
 * app's recording format), then silence, delivered as time passes (at speed times real time), as a
 * microphone does.
 */
public final class Microphone {
    private Microphone() {
    }

    /** The samples of a WAV file, converted to 8 kHz 16-bit mono. */
    public static short[] read(File wav) throws Exception {
        AudioFormat target = new AudioFormat(8000, 16, 1, true, false);
        try (AudioInputStream in = AudioSystem.getAudioInputStream(target, AudioSystem.getAudioInputStream(wav))) {
            byte[] bytes = in.readAllBytes();
            short[] samples = new short[bytes.length / 2];
            ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(samples);
            return samples;
        }
    }

    /** From now on the microphone hears these samples, then silence: each recording from their start. */
    public static void hear(short[] samples, double speed) {
        hear(samples, speed, null);
    }

    /**
     * From now on the samples play, then silence, as music in the room does: from when a recording
     * first listens, and a later recording hears them from where they have got to.
     */
    public static void play(short[] samples) {
        hear(samples, 1, new long[] {-1});
    }

    /** onAir: when the samples started playing (-1 not yet), shared by the recordings; null: each its own. */
    private static void hear(short[] samples, double speed, long[] onAir) {
        // the shadow asks for the source at every read: each recording keeps the one made at its first read
        Map<AudioRecord, ShadowAudioRecord.AudioRecordSource> sources = Collections.synchronizedMap(new WeakHashMap<>());
        ShadowAudioRecord.setSourceProvider(record -> sources.computeIfAbsent(record, r -> new ShadowAudioRecord.AudioRecordSource() {
            private long start = -1;
            private long delivered;

            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                if (start < 0) {
                    // the engine drops what is read before its pipeline listens (on a busy machine that
                    // can be the whole sound): the sound starts once it listens
                    if (!Recognizer.INSTANCE.getProcessSubject$qqmusicrecognition().hasObservers()) {
                        try {
                            Thread.sleep(10);
                        } catch (InterruptedException e) {
                            // stopped: nothing read
                        }
                        return 0;
                    }
                    start = System.nanoTime();
                    if (onAir != null) {
                        synchronized (onAir) {
                            onAir[0] = onAir[0] < 0 ? start : onAir[0];
                            start = onAir[0];
                        }
                        delivered = (System.nanoTime() - start) * 8000 / 1_000_000_000L;
                    }
                }
                int count = sizeInBytes / 2;
                // a sample is due every 1/8000 s of (sped-up) time since the recording started
                long dueNanos = (long) ((delivered + count) * 1_000_000_000L / 8000 / speed);
                long wait = dueNanos - (System.nanoTime() - start);
                if (wait > 0) {
                    try {
                        Thread.sleep(wait / 1_000_000, (int) (wait % 1_000_000));
                    } catch (InterruptedException e) {
                        return 0;
                    }
                }
                for (int i = 0; i < count; i++) {
                    long at = delivered + i;
                    short s = at < samples.length ? samples[(int) at] : 0;
                    audioData[offsetInBytes + 2 * i] = (byte) s;
                    audioData[offsetInBytes + 2 * i + 1] = (byte) (s >> 8);
                }
                delivered += count;
                return count * 2;
            }
        }));
    }
}

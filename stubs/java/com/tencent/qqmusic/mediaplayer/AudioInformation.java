// Stands in for the player SDK's stream description (AudioInformation, not served): what the
// decoder read from the song file's header.
package com.tencent.qqmusic.mediaplayer;

public final class AudioInformation {
    private final AudioFormat.AudioType audioType;
    private final int sampleRate;
    private final int channels;
    private final int bitDepth;
    private final long duration;

    public AudioInformation(AudioFormat.AudioType audioType, int sampleRate, int channels, int bitDepth, long duration) {
        this.audioType = audioType;
        this.sampleRate = sampleRate;
        this.channels = channels;
        this.bitDepth = bitDepth;
        this.duration = duration;
    }

    public AudioFormat.AudioType getAudioType() {
        return audioType;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getChannels() {
        return channels;
    }

    public int getBitDepth() {
        return bitDepth;
    }

    /** Milliseconds. */
    public long getDuration() {
        return duration;
    }

    /** Bytes of PCM per second. */
    public int getByteRate() {
        return sampleRate * channels * (bitDepth / 8);
    }
}

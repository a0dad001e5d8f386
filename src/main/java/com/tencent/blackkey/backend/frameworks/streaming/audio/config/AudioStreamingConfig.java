package com.tencent.blackkey.backend.frameworks.streaming.audio.config;

/**
 * The "audioStreaming" part of the remote config: how many seconds of a song's start are kept as
 * its first piece.
 */
public final class AudioStreamingConfig {
    public int maxFirstPieceDuration;
    public int minFirstPieceDuration;
}

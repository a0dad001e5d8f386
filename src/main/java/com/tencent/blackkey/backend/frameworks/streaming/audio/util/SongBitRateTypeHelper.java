package com.tencent.blackkey.backend.frameworks.streaming.audio.util;

import com.tencent.blackkey.backend.frameworks.streaming.audio.QQMusicStreamingExtraArgs;

/**
 * The bit-rate type of the file a song is streamed from (the type numbers the file names use):
 * normal quality is the 96k m4a file, HQ the 320k mp3, SQ the flac; -1 when the song has no
 * quality to play.
 */
public final class SongBitRateTypeHelper {
    public static final int TYPE_M4A_96 = 2;
    public static final int TYPE_MP3_320 = 6;
    public static final int TYPE_FLAC = 8;

    private SongBitRateTypeHelper() {
    }

    public static int getSongBitRateType(QQMusicStreamingExtraArgs args) {
        if (args.quality == null) {
            return -1;
        }
        switch (args.quality) {
            case NORMAL:
                return TYPE_M4A_96;
            case HQ:
                return TYPE_MP3_320;
            case SQ:
                return TYPE_FLAC;
            default:
                return -1;
        }
    }
}

package com.tencent.component.song;

import com.tencent.component.song.definition.SongFlags;
import com.tencent.component.song.definition.SongQuality;
import com.tencent.component.song.definition.SongType;

/**
 * Bitrates (kbps) of the song qualities.
 */
public final class SongQualityUtil {
    public enum QualityType {
        Play,
        Download
    }

    /** Bitrate by switch level 0..7, as the remote config gives it. */
    private static final int[] SWITCH_BITRATES = {0, 24, 48, 96, 128, 320, 800, 800};

    private SongQualityUtil() {
    }

    /**
     * The bitrate the song is got in at the asked quality: the best quality at or under it that
     * the song's switch allows for playing or downloading; local songs and no quality give 0.
     */
    public static int getBitrateFromQuality(SongType songType, SongQuality quality, QualityType type, int songSwitch) {
        if (songType == null || songType.isLocal() || quality == null) {
            return 0;
        }
        int flags = SongFlags.fromSwitch(songSwitch);
        boolean play = type != QualityType.Download;
        if (quality == SongQuality.SQ && (play ? SongFlags.isSqPlayable(flags) : SongFlags.isSq(flags))) {
            return 800;
        }
        if ((quality == SongQuality.SQ || quality == SongQuality.HQ)
                && (play ? SongFlags.isHqPlayable(flags) : SongFlags.isHq(flags))) {
            return 320;
        }
        if (quality != SongQuality.NULL && (play ? SongFlags.isStandard(flags) : SongFlags.isLq(flags))) {
            return 128;
        }
        return 0;
    }

    public static int getBitrateForSwitch(int level) {
        if (level < 0) {
            return 0;
        }
        return SWITCH_BITRATES[Math.min(level, SWITCH_BITRATES.length - 1)];
    }
}

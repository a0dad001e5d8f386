package com.tencent.component.song;

/**
 * What a song's quality is asked for.
 */
public final class SongQualityUtil {
    private SongQualityUtil() {
    }

    public enum QualityType {
        Play,
        Download
    }
}

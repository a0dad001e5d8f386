/*
 * Checks the bitrate getBitrateFromQuality picks for an asked quality, given the song type, the
 * use and the switch flags.
 */
package com.tencent.component.song;

import static org.junit.Assert.assertEquals;

import com.tencent.component.song.SongQualityUtil.QualityType;
import com.tencent.component.song.definition.SongFlags;
import com.tencent.component.song.definition.SongQuality;
import com.tencent.component.song.definition.SongType;

import org.junit.Test;

public class SongQualityUtilTest {
    @Test
    public void askedQualityFallsBackToWhatTheSwitchAllows() {
        int playHq = SongFlags.SWITCH_STANDARD | SongFlags.SWITCH_HQ_PLAY;
        // SQ is asked but the flags allow HQ play at most, giving 320; with only the standard
        // switch, HQ drops to 128.
        assertEquals(320, SongQualityUtil.getBitrateFromQuality(SongType.NORMAL, SongQuality.SQ, QualityType.Play, playHq));
        assertEquals(128, SongQualityUtil.getBitrateFromQuality(SongType.NORMAL, SongQuality.HQ, QualityType.Play, SongFlags.SWITCH_STANDARD));
        // The same play flags give 0 for a download, and a LOCAL song gives 0.
        assertEquals(0, SongQualityUtil.getBitrateFromQuality(SongType.NORMAL, SongQuality.HQ, QualityType.Download, playHq));
        assertEquals(0, SongQualityUtil.getBitrateFromQuality(SongType.LOCAL, SongQuality.HQ, QualityType.Play, playHq));
    }
}

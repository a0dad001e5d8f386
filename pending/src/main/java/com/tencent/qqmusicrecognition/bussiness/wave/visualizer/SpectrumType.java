/*
 * Maps a song or a server-supplied number to a visual spectrum style; each constant carries a
 * genre code from song info. from(SongInfo) looks for a constant whose genre code matches, while
 * from(int) picks a constant by its declaration position, and both fall back to General.
 */
package com.tencent.qqmusicrecognition.bussiness.wave.visualizer;

import com.tencent.component.song.SongInfo;

import e.a.ArraysKt;
import e.g.b.Intrinsics;

public enum SpectrumType {
    General(0),
    Electro(22),
    HipHop(34),
    RnB(33),
    Rock(36);

    private final int songInfoGenre;

    SpectrumType(int songInfoGenre) {
        this.songInfoGenre = songInfoGenre;
    }

    public int getSongInfoGenre() {
        return songInfoGenre;
    }

    public static final Companion Companion = new Companion();
    public static final class Companion {
        private Companion() {}

        public static SpectrumType from(SongInfo songInfo) {
            Intrinsics.checkParameterIsNotNull(songInfo, "songInfo");
            SpectrumType[] values = SpectrumType.values();
            SpectrumType spectrumType = null;
            for (SpectrumType type : values) {
                // The first match in declaration order wins: genre 34 gives HipHop, and an
                // unmatched genre such as 99 gives General.
                if (songInfo.getSongInfo().genre == type.getSongInfoGenre()) {
                    spectrumType = type;
                    break;
                }
            }
            return spectrumType == null ? SpectrumType.General : spectrumType;
        }

        public static SpectrumType from(int serverValue) {
            SpectrumType[] values = SpectrumType.values();
            // The number is an index into the declaration order, not a genre code: 2 gives HipHop,
            // while 22 is past the last index (4) and gives General.
            SpectrumType spectrumType = serverValue >= 0 && serverValue <= ArraysKt.getLastIndex(values)
                    ? values[serverValue] : null;
            return spectrumType == null ? SpectrumType.General : spectrumType;
        }
    }
}

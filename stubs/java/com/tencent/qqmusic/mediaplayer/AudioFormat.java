// Stands in for the player SDK's format table (com.tencent.qqmusic.mediaplayer.AudioFormat, not
// served): the audio types the data sources report.
package com.tencent.qqmusic.mediaplayer;

public final class AudioFormat {
    private AudioFormat() {
    }

    public enum AudioType {
        UNSUPPORT, WAV, MP3, AAC, M4A, OGG, FLAC, APE
    }
}

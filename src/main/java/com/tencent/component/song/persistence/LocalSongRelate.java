package com.tencent.component.song.persistence;

/**
 * Marks the song with key {@link #localSongKey} as a song of this device, at {@link #localOrder}.
 */
public final class LocalSongRelate {
    public long localSongKey;
    public long localOrder;

    public LocalSongRelate(long localSongKey, long localOrder) {
        this.localSongKey = localSongKey;
        this.localOrder = localOrder;
    }
}

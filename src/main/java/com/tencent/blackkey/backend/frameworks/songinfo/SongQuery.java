package com.tencent.blackkey.backend.frameworks.songinfo;

import com.tencent.component.song.definition.SongType;

/**
 * One song asked of the server: its id and type.
 */
public final class SongQuery {
    public final long id;
    public final SongType type;

    public SongQuery(long id, SongType type) {
        this.id = id;
        this.type = type;
    }
}

package com.tencent.blackkey.backend.frameworks.songinfo;

import com.tencent.component.song.SongInfo;
import com.tencent.component.song.remotesource.entity.SongInfoGson;

import io.reactivex.functions.Function;

/**
 * Stateless, so the single shared INSTANCE is reused. Each call wraps one SongInfoGson in a new
 * SongInfo.
 */
final class GsonToSongMapper implements Function<SongInfoGson, SongInfo> {
    public static final com.tencent.blackkey.backend.frameworks.songinfo.GsonToSongMapper INSTANCE;

    @java.lang.Override()
    public final com.tencent.component.song.SongInfo apply(com.tencent.component.song.remotesource.entity.SongInfoGson it) {
        return new SongInfo(it);
    }

    GsonToSongMapper() {
        super();
    }

    static {
        INSTANCE = new GsonToSongMapper();
    }
}

package com.tencent.blackkey.backend.frameworks.songinfo;

import com.tencent.component.song.SongInfo;
import com.tencent.component.song.remotesource.entity.SongInfoGson;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds one new SongInfo per SongInfoGson, in the same order. An empty input gives an empty
 * list. The shared stateless INSTANCE is reused.
 */
final class GsonsToSongsMapper implements Function<List<SongInfoGson>, List<SongInfo>> {
    public static final com.tencent.blackkey.backend.frameworks.songinfo.GsonsToSongsMapper INSTANCE;

    @java.lang.Override()
    public final java.util.List<com.tencent.component.song.SongInfo> apply(
            java.util.List<com.tencent.component.song.remotesource.entity.SongInfoGson> list) {
        List<SongInfo> songs = new ArrayList<>(list.size());
        for (SongInfoGson gson : list) {
            songs.add(new SongInfo(gson));
        }
        return songs;
    }

    GsonsToSongsMapper() {
        super();
    }

    static {
        INSTANCE = new GsonsToSongsMapper();
    }
}

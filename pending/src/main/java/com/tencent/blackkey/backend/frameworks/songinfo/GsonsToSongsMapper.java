package com.tencent.blackkey.backend.frameworks.songinfo;

import com.tencent.component.song.SongHandle;
import com.tencent.component.song.remotesource.entity.SongInfoGson;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds one new SongHandle per SongInfoGson, in the same order. An empty input gives an empty
 * list. The shared stateless INSTANCE is reused.
 */
final class GsonsToSongsMapper implements Function<List<SongInfoGson>, List<SongHandle>> {
    public static final com.tencent.blackkey.backend.frameworks.songinfo.GsonsToSongsMapper INSTANCE;

    @java.lang.Override()
    public final java.util.List<com.tencent.component.song.SongHandle> apply(
            java.util.List<com.tencent.component.song.remotesource.entity.SongInfoGson> list) {
        List<SongHandle> songs = new ArrayList<>(list.size());
        for (SongInfoGson gson : list) {
            songs.add(new SongHandle(gson));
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

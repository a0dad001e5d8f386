/*
 * Serves as an error fallback: for any throwable it asks the given repository for a network lookup
 * of the id and type of the song id it was built with.
 */
package com.tencent.blackkey.backend.frameworks.songinfo;

import io.reactivex.functions.Function;

public final class SongLoadMapper implements Function<java.lang.Throwable, io.reactivex.Single<com.tencent.component.song.SongInfo>> {

    /**
     * The throwable itself is never examined, so every kind of error leads to the same remote
     * request.
     */
    @java.lang.Override()
    public final io.reactivex.Single<com.tencent.component.song.SongInfo> apply(java.lang.Throwable it) {
        return repository.fromNet(songId.id, songId.type);
    }

    public SongLoadMapper(SongInfoRepository repository, com.tencent.component.song.SongId songId) {
        super();
        this.repository = repository;
        this.songId = songId;
    }

    final com.tencent.blackkey.backend.frameworks.songinfo.SongInfoRepository repository;
    final com.tencent.component.song.SongId songId;
}

package com.tencent.blackkey.backend.frameworks.songinfo;

import com.tencent.component.song.SongInfo;
import com.tencent.component.song.persistence.SongDatabase;
import com.tencent.component.song.remotesource.entity.SongInfoGson;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;
import java.util.Map;

import kotlin.Unit;

/**
 * Where the song info repository keeps songs and how it asks the server for them: the song
 * database, the local songs by key, the song query, and a signal after which every song is synced
 * again.
 */
public interface SongInfoRepoConfig {
    Observable<Unit> syncResetSignal();

    Map<Long, SongInfo> localSongMap();

    SongDatabase database();

    Single<List<SongInfoGson>> querySong(List<SongQuery> queries);
}

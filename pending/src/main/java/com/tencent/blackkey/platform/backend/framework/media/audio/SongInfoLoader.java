/*
 * Maps a SongId to a Single that loads its SongInfo from the app's SongInfoRepository and passes
 * the result through a SongLoadMapper built from the same repository and id. One shared stateless
 * instance serves as the loading step in SongPlayEventManager.getMedia.
 */
package com.tencent.blackkey.platform.backend.framework.media.audio;

import com.tencent.blackkey.backend.frameworks.songinfo.SongInfoRepository;
import com.tencent.blackkey.backend.frameworks.songinfo.SongLoadMapper;
import com.tencent.blackkey.platform.AppContext;
import com.tencent.component.song.SongId;
import com.tencent.component.song.SongInfo;

import io.reactivex.Single;
import io.reactivex.functions.Function;

import kotlin.jvm.internal.Intrinsics;

final class SongInfoLoader<T, R> implements Function {
    public static final SongInfoLoader instance = new SongInfoLoader();

    SongInfoLoader() {
    }

    public final Object apply(Object object) {
        SongId songId = (SongId)object;
        Intrinsics.checkParameterIsNotNull(songId, "it");
        // The repository is looked up on each call rather than kept in this stateless shared
        // object.
        SongInfoRepository repository = AppContext.Companion.get().getManager(SongInfoRepository.class);
        Intrinsics.checkParameterIsNotNull(songId, "songId");
        // The repository is queried by songId.key only; the mapper keeps the full SongId alongside
        // the repository.
        Single<SongInfo> single = repository.song(songId.key).h(c.a.j.a_2.ahJ())
                .m((Function)new SongLoadMapper<>(repository, songId));
        return single;
    }

}

package com.tencent.blackkey.backend.usecases.songswitch;

import c.a.d.h_2;

import com.tencent.blackkey.backend.frameworks.songinfo.SongInfoRepository;
import com.tencent.blackkey.backend.usecases.network.NetWorkAvailableCase;
import com.tencent.component.song.definition.SongType;

import e.g.b.k;
import e.n_2;

@n_2(ahP = {1, 1, 16}, ahQ = "\0\u0012\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\u0010\0\u001a\b\u0012\u0004\u0012\u00020\u00020\u00012\u0006\u0010\u0003\u001a\u00020\u0004H\n\u00a2\u0006\u0002\b\u0005",
        ahR = {"<anonymous>", "Lio/reactivex/Single;", "Lcom/tencent/component/song/SongInfo;", "it", "Lcom/tencent/blackkey/backend/usecases/network/NetWorkAvailableCase$Response;", "apply"})
final class NormalQualitySongFetcher<T, R> implements h_2 {
    final SongBlock songBlock;
    final long songId;

    NormalQualitySongFetcher(SongBlock songBlock, long songId) {
        this.songBlock = songBlock;
        this.songId = songId;
    }

    @Override // c.a.d.h_2
    public final Object apply(Object obj) {
        k.i((NetWorkAvailableCase.Response) obj, "it");
        return SongBlock.getServices(this.songBlock).getManager(SongInfoRepository.class).fromNet2(this.songId, SongType.NORMAL);
    }
}

package com.tencent.blackkey.backend.usecases.songswitch;

import c.a.d.h_2;

import com.tencent.blackkey.backend.frameworks.media.extra.MainExtraInfo;
import com.tencent.blackkey.backend.frameworks.statistics.path.PlayExtraInfo;
import com.tencent.blackkey.backend.usecases.media.audio.PlaybackSessionControl;
import com.tencent.blackkey.common.frameworks.usecase.RequestValue;
import com.tencent.blackkey.common.frameworks.usecase.SingleUseCase;
import com.tencent.blackkey.common.frameworks.usecase.UseCaseHandler;
import com.tencent.component.song.SongInfo;

import e.a.l;
import e.g.b.k;
import e.n_2;

@n_2(ahP = {1, 1, 16}, ahQ = "\0\u0012\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\u0010\0\u001a\b\u0012\u0004\u0012\u00020\u00020\u00012\u0006\u0010\u0003\u001a\u00020\u0004H\n\u00a2\u0006\u0002\b\u0005",
        ahR = {"<anonymous>", "Lio/reactivex/Single;", "Lcom/tencent/blackkey/backend/usecases/media/audio/PlaybackSessionControl$Response;", "it", "Lcom/tencent/component/song/SongInfo;", "apply"})
final class PlaybackSessionExecutor<T, R> implements h_2 {
    final SongBlock songBlock;
    final UseCaseHandler useCaseHandler;

    PlaybackSessionExecutor(SongBlock songBlock, UseCaseHandler useCaseHandler) {
        this.songBlock = songBlock;
        this.useCaseHandler = useCaseHandler;
    }

    @Override // c.a.d.h_2
    public final Object apply(Object obj) {
        SongInfo songInfo = (SongInfo) obj;
        k.i(songInfo, "it");
        return this.useCaseHandler.execute((SingleUseCase) new PlaybackSessionControl(), (RequestValue) new PlaybackSessionControl.PlaybackSessionRequestValue(l.bE(songInfo), new PlaybackSessionControl.PlaybackSessionParams(SongBlock.getServices(this.songBlock), 2, 1, 3, true, 0, new MainExtraInfo(null, 1), new PlayExtraInfo(null, null, null, 0, 0L, 0, 0L, null, 255), null), false, null, 12));
    }
}

/*
 * Supplies SongInfo for media being played. getMedia asks each registered SongInfoResolver in turn
 * and uses the first that accepts the media; otherwise it parses a song id from the uri and loads
 * it from SongInfoRepository, with a placeholder song for the fallback. Resolvers are added from
 * outside through the public songInfoResolvers event. getMediaPlaManager fetches the remote audio
 * play manager from AppContext.
 */
package com.tencent.blackkey.platform.backend.framework.media.audio;

import com.tencent.blackkey.backend.frameworks.media.MediaPlayEventManager;
import com.tencent.blackkey.backend.frameworks.media.audio.IAudioMediaPlayManager;
import com.tencent.blackkey.common.utils.Event;
import com.tencent.blackkey.platform.AppContext;
import com.tencent.component.song.SongInfo;
import com.tencent.component.song.definition.SongType;

import io.reactivex.Single;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import dordara.paradox.data.entity.PlayMediaInfo;

public final class SongPlayEventManager extends MediaPlayEventManager<SongInfo, IAudioMediaPlayManager> {
    /**
     * Placeholder passed to the fallback chain in getMedia, with id 0, LOCAL type, and a name set
     * in the constructor; one instance is shared by every lookup, so changing it affects them all.
     */
    private final SongInfo songInfoMissing = new SongInfo(0L, SongType.LOCAL);
    public final Event<SongInfoResolver> songInfoResolvers = new Event<>();

    public SongPlayEventManager() {
        songInfoMissing.setName("未知(丢失)");
    }

    @Override
    public final Single<SongInfo> getMedia(PlayMediaInfo playMediaInfo) {
        Intrinsics.checkParameterIsNotNull(playMediaInfo, "playMediaInfo");
        // Ask the registered resolvers first; fall back to loading by song id.
        Function1 action = new FindSongInfoResolverAction(playMediaInfo);
        // Resolvers take priority over the id lookup, so a resolver that accepts a uri hides any
        // repository entry for it.
        SongInfoResolver resolver = (SongInfoResolver)action.invoke(this.songInfoResolvers.handlers);
        if(!(resolver == null)) {
            return resolver.resolve(playMediaInfo);
        }
        // SongIdFetcher parses the id, SongInfoLoader loads the song by that id, and
        // songInfoMissing is supplied to the last step of the chain.
        Single single = Single.g(new SongIdFetcher(playMediaInfo)).h(SongInfoLoader.instance).br(this.songInfoMissing);
        Intrinsics.checkExpressionValueIsNotNull(single, "Single.fromCallable {\n  …turnItem(songInfoMissing)");
        return single;
    }

    @Override
    public final Single<IAudioMediaPlayManager> getMediaPlaManager() {
        AppContext.Companion.get();
        return AppContext.Companion.get().getRemoteManager(IAudioMediaPlayManager.class);
    }

    /**
     * Contract for plugging in custom media: canResolve is called on resolvers in list order
     * during the scan, and resolve only on the first that returned true.
     */
    public interface SongInfoResolver {
        boolean canResolve(PlayMediaInfo playMediaInfo);

        Single<SongInfo> resolve(PlayMediaInfo playMediaInfo);
    }

}

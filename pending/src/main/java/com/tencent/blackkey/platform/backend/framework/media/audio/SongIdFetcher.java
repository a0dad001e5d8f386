/*
 * Wraps parsing a song id out of a PlayMediaInfo's uri as a Callable, so the parse is deferred
 * until call; SongPlayEventManager.getMedia feeds it into its fallback chain.
 */
package com.tencent.blackkey.platform.backend.framework.media.audio;

import com.tencent.blackkey.backend.frameworks.media.uri.MediaUriConfig;

import dordara.paradox.data.entity.PlayMediaInfo;

import java.util.concurrent.Callable;

final class SongIdFetcher implements Callable {
    final PlayMediaInfo playMediaInfo;

    @Override
    public final Object call() {
        return MediaUriConfig.INSTANCE.parseSongId(this.playMediaInfo.uri);
    }

    SongIdFetcher(PlayMediaInfo playMediaInfo) {
        this.playMediaInfo = playMediaInfo;
    }
}

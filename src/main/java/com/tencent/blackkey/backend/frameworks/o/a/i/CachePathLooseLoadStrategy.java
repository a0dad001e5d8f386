/*
 * Finds the highest quality at which the request's song is held by the cache manager and returns
 * that cached file's path together with that quality. The result is null when nothing is cached,
 * when the cache manager returns an empty path, or when the cached quality ranks below the
 * requested one and the caller does not prefer local files.
 */
package com.tencent.blackkey.backend.frameworks.o.a.i;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.blackkey.backend.frameworks.streaming.audio.QQMusicStreamingExtraArgs;
import com.tencent.blackkey.backend.frameworks.cache.CacheSongManager;
import com.tencent.blackkey.common.frameworks.runtime.ContextUtilKt;
import com.tencent.blackkey.media.file.MediaRequest;
import com.tencent.blackkey.common.log.Logger;
import com.tencent.component.song.definition.SongQuality;

public final class CachePathLooseLoadStrategy implements LoadStrategy {
    @Override
    public final LoadResult load(@NonNull Context context, @NonNull MediaRequest request, @NonNull SongQuality bitrate, boolean preferLocal) {
        CacheSongManager cacheSongManager = ContextUtilKt.modularContext(context).getManager(CacheSongManager.class);
        QQMusicStreamingExtraArgs args = request.getExtra(QQMusicStreamingExtraArgs.class);

        // A return of SongQuality.NULL is the cache manager's signal that no quality of this song
        // is cached at all.
        SongQuality highestCachedBitrate = cacheSongManager.findCachedQuality(args);
        if (highestCachedBitrate == SongQuality.NULL) {
            Logger.Companion.i("CachePathLooseLoadStrategy", "[load] no cache!");
            return null;
        }

        // A negative compare means the cached quality ranks below the requested one. A higher or
        // equal cached quality always passes this check. A lower one passes only with preferLocal,
        // so a caller preferring local files may get a lower quality than it asked for.
        if (QQMusicStreamingExtraArgs.compare(highestCachedBitrate, bitrate) < 0 && !preferLocal) {
            Logger.Companion.i("CachePathLooseLoadStrategy", "[load] highestCachedBitrate (%d) < bitrate (%d) and not prefer local. abandon.", highestCachedBitrate, bitrate);
            return null;
        }

        // The path is fetched for the cached quality, not the requested one, so the path and the
        // quality in the result refer to the same file.
        String cachePath = cacheSongManager.getCachePath(args, highestCachedBitrate);
        if (TextUtils.isEmpty(cachePath)) {
            Logger.Companion.e("CachePathLooseLoadStrategy", "[load] empty cachePath for bitrate: %s", bitrate);
            return null;
        } else {
            Logger.Companion.i("CachePathLooseLoadStrategy", "[load] got cache: %s, bitrate: %s", cachePath, highestCachedBitrate);
            return new LoadResult(cachePath, highestCachedBitrate);
        }
    }
}

/*
 * Returns the request's cached file when the cache manager gives a non-empty path for it and that
 * file exists on disk; otherwise returns null. The result is labelled with the caller's requested
 * quality, and preferLocal is not used.
 */
package com.tencent.blackkey.backend.frameworks.o.a.i;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.blackkey.backend.frameworks.streaming.audio.QQMusicStreamingExtraArgs;
import com.tencent.blackkey.backend.frameworks.cache.CacheSongManager;
import com.tencent.blackkey.common.frameworks.runtime.ContextUtilKt;
import com.tencent.blackkey.media.file.MediaRequest;
import com.tencent.component.song.definition.SongQuality;

import java.io.File;

public final class CachePathStrictLoadStrategy implements LoadStrategy {
    @Nullable
    @Override
    public final LoadResult load(@NonNull Context context,
                                 @NonNull MediaRequest request,
                                 @NonNull SongQuality bitrate, boolean preferLocal) {
        QQMusicStreamingExtraArgs args = request.getExtra(QQMusicStreamingExtraArgs.class);
        // Without the streaming extra args there is nothing to look the cache up by.
        if (args == null) {
            return null;
        }

        CacheSongManager cacheSongManager = ContextUtilKt.modularContext(context).getManager(CacheSongManager.class);

        // This lookup takes no quality argument, so the result below carries the requested bitrate
        // rather than one read from the cache.
        String cachePath = cacheSongManager.getCachePath(args);
        // The existence check rejects a path the cache manager still reports but whose file is no
        // longer on disk.
        if (!TextUtils.isEmpty(cachePath) && new File(cachePath).exists()) {
            return new LoadResult(cachePath, bitrate);
        }

        return null;
    }
}

/*
 * Looks up the locally stored file for the request's URI through the local-path repository and
 * returns its path with the quality recorded for it. With preferLocal the file is used at whatever
 * quality it has. Otherwise a file whose known quality ranks below the requested one is rejected,
 * and a file whose quality is NULL is still accepted.
 */
package com.tencent.blackkey.backend.frameworks.o.a.i;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.blackkey.backend.frameworks.streaming.audio.IPlayMediaLocalPathRepo;
import com.tencent.blackkey.backend.frameworks.streaming.audio.QQMusicStreamingExtraArgs;
import com.tencent.blackkey.common.frameworks.runtime.ContextUtilKt;
import com.tencent.blackkey.media.file.MediaRequest;
import com.tencent.blackkey.common.log.Logger;
import com.tencent.component.song.definition.SongQuality;

import dordara.paradox.data.store.model.LocalFileInfo;

public final class LocalPathLooseLoadStrategy implements LoadStrategy {
    @Override
    @Nullable
    public final LoadResult load(@NonNull Context context, @NonNull MediaRequest request, @NonNull SongQuality bitrate, boolean preferLocal) {
        IPlayMediaLocalPathRepo localPathRepo = ContextUtilKt.modularContext(context).getManager(IPlayMediaLocalPathRepo.class);
        // A null result means no local file is recorded for this URI.
        LocalFileInfo info = localPathRepo.getLocalFileInfo(request.uri);
        if (info == null) {
            return null;
        }
        String filePath = info.path;
        if (TextUtils.isEmpty(filePath)) {
            Logger.Companion.i("LocalPathLooseLoadStrategy", "[load] not file path for song: " + request.id);
            return null;
        }


        // The stored quality value is converted here, so an unrecognised value can come back as
        // SongQuality.NULL and reach the NULL test below.
        SongQuality downloadBitrate = SongQuality.of(info.quality);
        if (preferLocal) {
            Logger.Companion.i("LocalPathLooseLoadStrategy", "[load] prefer local. use local path: %s, bitrate: %s.", filePath, downloadBitrate);
            return new LoadResult(filePath, downloadBitrate);
        } else if (downloadBitrate != SongQuality.NULL && QQMusicStreamingExtraArgs.compare(downloadBitrate, bitrate) < 0) {
            Logger.Companion.i("LocalPathLooseLoadStrategy", "[load] downloadBitrate (%s) != bitrate (%s) and not prefer local. abandon.", downloadBitrate, bitrate);
            return null;
        }

        Logger.Companion.i("LocalPathLooseLoadStrategy", "[load] got path: %s, bitrate: %s", filePath, downloadBitrate);
        // The result carries the local file's own quality, which may be higher than the requested
        // one.
        return new LoadResult(filePath, downloadBitrate);
    }
}

/*
 * Looks up the locally stored file for the request's URI the same way the loose variant does. It
 * returns the path only when the file's recorded quality is exactly the requested one; preferLocal
 * is not used.
 */
package com.tencent.blackkey.backend.frameworks.o.a.i;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.blackkey.backend.frameworks.streaming.audio.IPlayMediaLocalPathRepo;
import com.tencent.blackkey.common.frameworks.runtime.ContextUtilKt;
import com.tencent.blackkey.media.file.MediaRequest;
import com.tencent.blackkey.common.log.Logger;
import com.tencent.component.song.definition.SongQuality;

import dordara.paradox.data.store.model.LocalFileInfo;

public final class LocalPathStrictLoadStrategy implements LoadStrategy {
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
            Logger.Companion.i("LocalPathStrictLoadStrategy", "[load] not file path for song: " + request.id);
            return null;
        }


        SongQuality downloadBitrate = SongQuality.of(info.quality);
        // This is an exact match rather than a ranking compare, so a local file of higher quality
        // is rejected too. A NULL stored quality matches only a NULL request.
        if (bitrate != downloadBitrate) {
            Logger.Companion.i("LocalPathStrictLoadStrategy", "[load] downloadBitrate (%s) != bitrate (%s) . abandon.", downloadBitrate, bitrate);
            return null;
        }

        Logger.Companion.i("LocalPathStrictLoadStrategy", "[load] got cache: %s, bitrate: %s", filePath, downloadBitrate);
        // Past the check above, downloadBitrate equals the requested bitrate.
        return new LoadResult(filePath, downloadBitrate);
    }
}

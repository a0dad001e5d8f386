/*
 * Holds a playable file path paired with the song quality it is reported as; only classes in this
 * package can construct one.
 */
package com.tencent.blackkey.backend.frameworks.o.a.i;

import androidx.annotation.NonNull;

import com.tencent.component.song.definition.SongQuality;

public final class LoadResult {
    @NonNull
    public final String filePath;
    @NonNull
    public final SongQuality bitrate;

    LoadResult(@NonNull String filePath, @NonNull SongQuality bitrate) {
        this.filePath = filePath;
        this.bitrate = bitrate;
    }

}

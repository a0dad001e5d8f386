package com.tencent.blackkey.backend.frameworks.cache;

import com.tencent.blackkey.media.file.task.FileTask;
import com.tencent.component.song.definition.SongQuality;

import java.io.File;

/**
 * A local or cached song file found for a request, with the quality read from its name and the
 * bitrate its load strategy found.
 */
public final class CachedSongFile extends FileTask {
    public final SongQuality bitrate;

    public CachedSongFile(File file, int quality, SongQuality bitrate) {
        super(file, file.getName(), quality);
        this.bitrate = bitrate;
    }

    @Override
    protected boolean checkValid() {
        return file.isFile() && file.length() > 0;
    }

    /**
     * The higher bitrate sorts after.
     */
    @Override
    protected int compareSameClass(FileTask task) {
        return bitrate.compareTo(((CachedSongFile) task).bitrate);
    }
}

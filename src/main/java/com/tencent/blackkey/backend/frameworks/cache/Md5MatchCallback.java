/*
 * Success handler for the md5 check of a downloaded buffer. When the result matched, it hands the
 * buffer, target path, args, request and song id to CacheSongManager.handleBufferFile to be
 * cached; otherwise it deletes the buffer and logs a warning.
 */
package com.tencent.blackkey.backend.frameworks.cache;

import io.reactivex.functions.Consumer;

import com.tencent.blackkey.backend.frameworks.streaming.audio.QQMusicStreamingExtraArgs;
import com.tencent.blackkey.backend.frameworks.streaming.audio.md5.Md5Checker;
import com.tencent.blackkey.common.log.Logger;
import com.tencent.blackkey.media.file.MediaRequest;
import com.tencent.component.song.SongId;

import java.io.File;

final class Md5MatchCallback implements Consumer {
    final CacheSongManager owner;
    final File file;
    /**
     * Destination cache path, passed on to handleBufferFile as cacheFileName.
     */
    final String path;
    final QQMusicStreamingExtraArgs args;
    final MediaRequest request;
    final SongId songId;

    Md5MatchCallback(CacheSongManager owner, File file, String path, QQMusicStreamingExtraArgs args, MediaRequest request, SongId songId) {
        this.owner = owner;
        this.file = file;
        this.path = path;
        this.args = args;
        this.request = request;
        this.songId = songId;
    }

    @Override
    public final void accept(Object o) throws Exception {
        // Any value that is not a Result2 throws ClassCastException.
        final Md5Checker.Result2 result = (Md5Checker.Result2) o;
        if (result.matched) {
            owner.handleBufferFile(file, path, args, request, songId);
        } else {
            file.delete();
            Logger.Companion.w(CacheSongManager.TAG, "[handleBufferFile] md5 not match server md5. buffer will not be cached.");
        }
    }
}

/*
 * Maps a media request or a cached file path to small integer codes: a source type and a quality
 * level from 0 to 3.
 */
package com.tencent.blackkey.backend.frameworks.file.crypto;

import android.text.TextUtils;

import org.apache.commons.io.FilenameUtils;

import com.tencent.blackkey.backend.frameworks.streaming.audio.QQMusicStreamingExtraArgs;
import com.tencent.blackkey.media.file.MediaRequest;
import com.tencent.component.song.definition.SongType;

public final class SourceTypeResolver {
    public static int resolveType(MediaRequest mediaRequest) {
        String provider = mediaRequest.source;
        if (!provider.equals("QQMusicSource")) {
            throw new AssertionError("unknown provider: " + mediaRequest.source);
        }
        // A KSONG song type gives 2, and every other song type gives 0.
        return mediaRequest.getExtra(QQMusicStreamingExtraArgs.class).songType == SongType.KSONG ? 2 : 0;
    }

    public static int parseQuality(String path) {
        String suffix = FilenameUtils.getExtension(path);
        if (TextUtils.isEmpty(suffix)) {
            return 0;
        }
        // Special files count as quality 3 before their extension is checked for digits.
        if (LocalFileChecker.isSpecialFile(path)) {
            return 3;
        }
        if (!TextUtils.isDigitsOnly(suffix)) {
            return 0;
        }
        int parseInt = Integer.parseInt(suffix);
        // An extension of "2" gives 2, while "7" or "mp3" gives 0.
        if (parseInt < 0 || parseInt > 3) {
            return 0;
        }
        return parseInt;
    }
}

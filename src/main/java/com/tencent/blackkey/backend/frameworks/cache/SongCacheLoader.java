/*
 * Finds a playable on-disk audio file for a media request, and files finished streaming buffers
 * into the song cache. obtainTask tries a local-path strategy and then a cache-path strategy,
 * strict when a quality is requested and loose otherwise. It then rejects restricted songs, ".1"
 * files lacking the manager's uuid hash, and files the CachedSongFile wrapper judges invalid.
 * store drops the buffer for restricted songs, missing extras, or an equal-or-better existing copy
 * without a same-source cache record; otherwise it cancels any pending check on the target path
 * and verifies the MD5, from the extras or from the server, before handing off to
 * CacheSongManager. getLength and verify delegate first-piece storage to AudioFirstPieceManager.
 */
package com.tencent.blackkey.backend.frameworks.cache;

import android.content.Context;
import android.text.TextUtils;

import io.reactivex.disposables.Disposable;

import com.tencent.blackkey.backend.frameworks.streaming.audio.CacheSource;
import com.tencent.blackkey.backend.frameworks.streaming.audio.IPlayMediaLocalPathRepo;
import com.tencent.blackkey.backend.frameworks.streaming.audio.QQMusicStreamingExtraArgs;
import com.tencent.blackkey.backend.frameworks.file.crypto.LocalFileChecker;
import com.tencent.blackkey.backend.frameworks.file.crypto.SourceTypeResolver;
import com.tencent.blackkey.backend.frameworks.streaming.audio.md5.Md5Checker;
import com.tencent.blackkey.backend.frameworks.streaming.audio.md5.Md5Checker.FileMd5Mapper;
import com.tencent.blackkey.backend.frameworks.streaming.audio.query.CacheFileQuery;
import com.tencent.blackkey.backend.frameworks.o.a.i.CachePathLooseLoadStrategy;
import com.tencent.blackkey.backend.frameworks.o.a.i.CachePathStrictLoadStrategy;
import com.tencent.blackkey.backend.frameworks.o.a.i.LoadResult;
import com.tencent.blackkey.backend.frameworks.o.a.i.LoadStrategy;
import com.tencent.blackkey.backend.frameworks.o.a.i.LocalPathLooseLoadStrategy;
import com.tencent.blackkey.backend.frameworks.o.a.i.LocalPathStrictLoadStrategy;
import com.tencent.blackkey.common.frameworks.runtime.ContextUtilKt;
import com.tencent.blackkey.common.log.Logger;
import com.tencent.blackkey.media.file.MediaRequest;
import com.tencent.blackkey.media.file.task.FileTask;
import com.tencent.blackkey.media.file.task.FileTaskStore;
import com.tencent.component.song.SongId;
import com.tencent.component.song.definition.SongFlags;
import com.tencent.component.song.definition.SongQuality;
import com.tencent.component.song.definition.SongType;
import com.tencent.qqmusic.mediaplayer.upstream.StreamingRequest;
import com.tencent.qqmusic.module.common.file.MD5Util;

import java.io.File;

import dordara.paradox.data.store.model.LocalFileInfo;

public final class SongCacheLoader implements FileTaskStore {

    private final Context context;

    /**
     * Looked up once in the constructor from the modular context; getLength and verify both use it
     * for first-piece data.
     */
    private final AudioFirstPieceManager firstPieceManager;

    public SongCacheLoader(Context context) {
        this.context = context;
        firstPieceManager = ContextUtilKt.modularContext(context).getManager(AudioFirstPieceManager.class);
    }

    @Override
    public FileTask obtainTask(MediaRequest mediaRequest, boolean showToast) {
        QQMusicStreamingExtraArgs args = mediaRequest.getExtra(QQMusicStreamingExtraArgs.class);
        // A quality of NULL means no particular quality was asked for, so the loose strategies are
        // used; any other value selects the strict pair.
        boolean strict = args.quality != SongQuality.NULL;

        LoadResult loadResult = null;
        Context context = this.context;
        Logger.INSTANCE.i("PlayPathLoader", "[getPlayFilePath] getPlayFilePath enter. songId: %d, bitrate: %s, strict: %b",
                mediaRequest.id, args.quality, strict);
        LoadStrategy localPathStrategy;
        LoadStrategy cachePathStrategy;
        if (strict) {
            Logger.INSTANCE.i("PlayPathLoader", "[getPlayFilePath] use strict strategy");
            localPathStrategy = new LocalPathStrictLoadStrategy();
            cachePathStrategy = new CachePathStrictLoadStrategy();
        } else {
            Logger.INSTANCE.i("PlayPathLoader", "[getPlayFilePath] use loose strategy");
            localPathStrategy = new LocalPathLooseLoadStrategy();
            cachePathStrategy = new CachePathLooseLoadStrategy();
        }

        // The local path wins; the cache-path strategy is only consulted when the local one
        // returns null.
        loadResult = localPathStrategy.load(context, mediaRequest, args.quality, showToast);
        if (loadResult == null) {
            loadResult = cachePathStrategy.load(context, mediaRequest, args.quality, showToast);
            if (loadResult == null) {
                Logger.INSTANCE.i("PlayPathLoader", "[getPlayFilePath] no local path and cache path!");
            } else {
                Logger.INSTANCE.i("PlayPathLoader", "[getPlayFilePath] got cache path: %s, quality: %s",
                        loadResult.filePath, loadResult.bitrate);
            }
        } else {
            Logger.INSTANCE.i("PlayPathLoader", "[getPlayFilePath] got local path: %s, quality: %s",
                    loadResult.filePath, loadResult.bitrate);
        }

        if (loadResult == null) {
            return null;
        }
        CacheSongManager cacheSongManager = ContextUtilKt.modularContext(this.context).getManager(CacheSongManager.class);
        // Restriction is checked after a path is found, so whichever file was located, local or
        // cached, is deleted from disk rather than merely skipped.
        if (cacheSongManager.isRestricted(new SongId(mediaRequest.ownerId, mediaRequest.id, SongType.of(mediaRequest.type)))) {
            Logger.INSTANCE.i("QQMusicCacheStrategy", "[findCacheFile] this song is restricted! delete if exists and return no cache!");
            new File(loadResult.filePath).delete();
            return null;
        }
        boolean valid = true;
        {
            // valid logic
            String fileName = loadResult.filePath;
            if (TextUtils.isEmpty(fileName)) {
                Logger.INSTANCE.w("CacheSongManager", "[isValidCache] empty fileName!");
                valid = false;
            } else if (fileName.endsWith(".1")) {
                valid = fileName.contains("." + cacheSongManager.getUuid2().hashCode() + ".");
            }
        }
        if (!valid) {
            Logger.INSTANCE.i("QQMusicCacheStrategy", "[findCacheFile] this cache is not valid!");
            return null;
        }


        // Quality is parsed from the path itself while the bitrate comes from the load result; the
        // wrapper's own isValid check makes the final decision.
        CachedSongFile cachedSongFile = new CachedSongFile(new File(loadResult.filePath),
                SourceTypeResolver.parseQuality(loadResult.filePath), loadResult.bitrate);
        if (cachedSongFile.isValid()) {
            return cachedSongFile;
        } else {
            Logger.INSTANCE.w("QQMusicCacheStrategy", "[findCacheFile] cache not valid!");
            return null;
        }
    }

    @Override
    public void store(MediaRequest mediaRequest, File file) {
        CacheSongManager cacheSongManager = ContextUtilKt.modularContext(context).getManager(CacheSongManager.class);
        SongId songId = new SongId(mediaRequest.ownerId, mediaRequest.id, SongType.of(mediaRequest.type));
        // A restricted song is never cached, and its buffer file is deleted so it does not linger
        // on disk.
        if (cacheSongManager.isRestricted(songId)) {
            file.delete();
            Logger.INSTANCE.i("CacheSongManager", "[handleBufferFile] this song is restricted! abandon buffer file!");
            return;
        }
        QQMusicStreamingExtraArgs extra = mediaRequest.getExtra(QQMusicStreamingExtraArgs.class);
        // Without the extra args neither a quality nor a cache path can be worked out, so the
        // buffer is dropped.
        if (extra == null) {
            file.delete();
            return;
        }
        // 如果存在同质量或更高品质的本地文件，则丢弃当前缓存。
        LocalFileInfo localSong = cacheSongManager.moduleContext.getManager(IPlayMediaLocalPathRepo.class).getLocalFileInfo(mediaRequest.uri);
        if (localSong != null && QQMusicStreamingExtraArgs.compare(SongQuality.of(localSong.quality), extra.quality) >= 0) {
            // A local file of equal or higher quality keeps this buffer alive only if it has the
            // flags matching the song switch, or a CacheSource.QQMusic record already exists for
            // its path; otherwise the buffer is deleted.
            boolean mix = LocalFileChecker.hasFlags(localSong.path, SongFlags.fromSwitch(extra.getSongSwitch()));
            if (!mix) {
                boolean sameSourceExist = cacheSongManager.moduleContext.getManager(CacheFileQuery.class).find(localSong.path, CacheSource.QQMusic) != null;
                if (sameSourceExist) {
                    mix = true;
                }
            }
            if (!mix) {
                file.delete();
                Logger.INSTANCE.i("CacheSongManager", "[handleBufferFile] local music (%s) exists or higher bitrate (%d) cache exist. Delete this buffer file: %s",
                        localSong.path, localSong.quality, file.getAbsolutePath());
                return;
            }
        }
        SongQuality quality = cacheSongManager.findCachedQuality(extra);
        // Same rule for an existing cache entry: when the cached quality is at least the requested
        // one, the buffer survives only if a CacheSource.QQMusic record already exists for that
        // cache path.
        if (quality != SongQuality.NULL && QQMusicStreamingExtraArgs.compare(quality, extra.quality) >= 0) {
            String cachePath = cacheSongManager.getCachePath(extra);
            boolean mix = false;
            boolean sameSourceExist = cacheSongManager.moduleContext.getManager(CacheFileQuery.class).find(cachePath, CacheSource.QQMusic) != null;
            if (sameSourceExist) {
                mix = true;
            }
            if (!mix) {
                file.delete();
                Logger.INSTANCE.i("CacheSongManager", "[handleBufferFile] cache path (%s) with higher bitrate (%s) exist. Delete this buffer file: %s",
                        cachePath, quality, file.getAbsolutePath());
                return;
            }
        }
        // Housekeeping runs before the target path is computed and before any MD5 work, so it
        // happens even when the MD5 check later rejects the buffer.
        cacheSongManager.removeStaleFiles();
        cacheSongManager.trimEntries();
        String cachePath = cacheSongManager.getCachePath(extra);
        if (TextUtils.isEmpty(cachePath)) {
            file.delete();
            return;
        }
        // Any earlier MD5 request for the same cache path is disposed, so only the newest buffer's
        // check can go on to handle that path.
        Disposable disposable = cacheSongManager.pendingTasks.get(cachePath);
        if (disposable != null) {
            disposable.dispose();
        }

        String accurateMD5 = extra.streamingFileServerMd5;
        // The file's MD5 is compared locally when an MD5 came with the extras, or when there is no
        // streaming request to query; only a request with no known MD5 goes to the server.
        boolean check = TextUtils.isEmpty(accurateMD5);
        StreamingRequest streamingRequest = extra.streamingRequest;
        if (streamingRequest == null || !check) {
            if (MD5Util.getMD5EncryptedString(file).equalsIgnoreCase(accurateMD5)) {
                cacheSongManager.handleBufferFile(file, cachePath, extra, mediaRequest, songId);
            } else {
                file.delete();
                // Both cases delete the file; the log only records whether the request was missing
                // or the digest differed.
                if (streamingRequest == null) {
                    Logger.INSTANCE.e("CacheSongManager", "[handleBufferFile] streamingRequest is null. buffer will not be cached.");
                } else {
                    Logger.INSTANCE.w("CacheSongManager", "[handleBufferFile] md5 not match. buffer will not be cached.");
                }
            }
        } else {
            // 其他的从服务器取
            String url = streamingRequest.uri.toString();
            // The server MD5 for the streaming URL is fetched asynchronously and mapped against
            // this file; PendingTaskRemover is attached with doFinally, so it runs on success,
            // error or disposal, and the two callbacks receive the manager and file for the match
            // and error outcomes.
            Disposable disposable2 = Md5Checker.INSTANCE
                    .requestMd5(url)
                    .map(new FileMd5Mapper<>(file))
                    .doFinally(new PendingTaskRemover(cacheSongManager, cachePath))
                    .subscribe(new Md5MatchCallback(cacheSongManager, file, cachePath, extra, mediaRequest, songId),
                            new Md5ErrorCallback(cacheSongManager, file));
            // Registering the subscription lets a later store for the same cache path cancel this
            // check.
            cacheSongManager.pendingTasks.put(cachePath, disposable2);
        }
    }

    @Override
    public long getLength(MediaRequest mediaRequest, File file) {
        // The length comes from the first-piece cache entry for this file and request.
        return firstPieceManager.getFirstPieceFromCache(file, mediaRequest);
    }

    @Override
    public boolean verify(MediaRequest mediaRequest, File file, long totalLength, long headLength) {
        // Only an existing file at least headLength bytes long can supply a first piece; a null
        // key also fails, otherwise the result of addNewFirstPiece decides.
        if (file != null && file.exists() && file.length() >= headLength) {
            String key = AudioFirstPieceManager.getFirstPieceFileName(mediaRequest);
            if (key == null) {
                Logger.INSTANCE.e("AudioFirstPieceManager", "[addFirstPieceToCache] can't get first piece name!");
                return false;
            }
            Logger.INSTANCE.i("AudioFirstPieceManager", "[addFirstPieceToCache]  playArgs = [" + mediaRequest + "]. file = [" + file
                    + "]. totalLength = [" + totalLength + "]. firstPieceSize = [" + headLength + "]. key = [" + key + "].");
            return firstPieceManager.addNewFirstPiece(file, key, totalLength, headLength);
        }
        return false;
    }

}

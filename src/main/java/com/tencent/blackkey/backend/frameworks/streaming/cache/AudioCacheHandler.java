/*
 * Tracks the first-piece cache of one audio request for a StreamBuffer caller. The constructor
 * gets the source's MediaSourceProvider and the AudioFirstPieceManager, and turns the configured
 * minimum and maximum first-piece durations into size limits through calculateFirstPieceSize. As a
 * download progresses, updateRange asks the source's file store to verify the file once maxSize is
 * reached. A successful check sets cacheComplete and ends further checks.
 */
package com.tencent.blackkey.backend.frameworks.streaming.cache;

import android.util.Pair;

import com.tencent.blackkey.backend.frameworks.onlineplay.StreamBuffer;
import com.tencent.blackkey.backend.frameworks.streaming.audio.config.AudioStreamingConfig;
import com.tencent.blackkey.backend.frameworks.cache.AudioFirstPieceManager;
import com.tencent.blackkey.backend.frameworks.streaming.audio.source.QQMusicSourceRegistry;
import com.tencent.blackkey.common.frameworks.config.IConfigManager;
import com.tencent.blackkey.common.frameworks.config.JsonParser;
import com.tencent.blackkey.common.frameworks.runtime.IModularContext;
import com.tencent.blackkey.media.file.MediaRequest;
import com.tencent.blackkey.media.source.MediaSourceProvider;

import java.io.File;

public final class AudioCacheHandler implements StreamBuffer {
    private final IModularContext context;
    private final AudioFirstPieceManager cacheManager;
    private final MediaSourceProvider cacheUtil;
    private boolean cacheComplete;
    private final MediaRequest songInfo;
    private final long minSize;
    private final long maxSize;

    public AudioCacheHandler(IModularContext context, MediaRequest mediaRequest) {
        this.context = context;
        this.songInfo = mediaRequest;
        this.cacheUtil = QQMusicSourceRegistry.get(this.songInfo.source);
        this.cacheComplete = false;
        this.cacheManager = this.context.getManager(AudioFirstPieceManager.class);
        AudioStreamingConfig audioStreamingConfig = context.getManager(IConfigManager.class).getOrRegister(AudioStreamingConfig.class, "", new JsonParser<>("audioStreaming"));
        int maxDuration = 5;
        // A missing config or a non-positive value falls back to 5 for each bound on its own. For
        // example, max 0 and min 8 give maxDuration 5 and minDuration 8.
        int configuredMax = audioStreamingConfig == null ? 5 : audioStreamingConfig.maxFirstPieceDuration;
        int configuredMin = audioStreamingConfig == null ? 5 : audioStreamingConfig.minFirstPieceDuration;
        int minDuration = configuredMin > 0 ? configuredMin : 5;
        if (configuredMax > 0) {
            maxDuration = configuredMax;
        }
        this.maxSize = AudioFirstPieceManager.calculateFirstPieceSize(maxDuration, mediaRequest);
        this.minSize = AudioFirstPieceManager.calculateFirstPieceSize(minDuration, mediaRequest);
    }

    @Override // com.tencent.blackkey.backend.frameworks.onlineplay.StreamBuffer
    public final Pair<Long, Long> getCachedRange(File file) {
        // Returns the bytes already on disk paired with the total length that the file store
        // reports for this request.
        long totalLength = this.cacheUtil.getFileStore().getLength(this.songInfo, file);
        return new Pair<>(file.length(), totalLength);
    }

    @Override // com.tencent.blackkey.backend.frameworks.onlineplay.StreamBuffer
    public final long getMaxSize() {
        return this.maxSize;
    }

    @Override // com.tencent.blackkey.backend.frameworks.onlineplay.StreamBuffer
    public final long getMinSize() {
        return this.minSize;
    }

    @Override // com.tencent.blackkey.backend.frameworks.onlineplay.StreamBuffer
    public final void addCollector(MediaRequest mediaRequest) {
        // Removes the request's first piece from the manager's cache.
        this.cacheManager.removeFirstPieceFromCache(mediaRequest);
    }

    @Override // com.tencent.blackkey.backend.frameworks.onlineplay.StreamBuffer
    public final void updateRange(File file, long downloadedLength, long fileSize) {
        // Verification waits until maxSize has been downloaded. A failed check leaves
        // cacheComplete false, so the check runs again on each later update.
        if (!this.cacheComplete && downloadedLength >= this.maxSize) {
            this.cacheComplete = this.cacheUtil.getFileStore().verify(this.songInfo, file, fileSize, this.maxSize);
        }
    }
}

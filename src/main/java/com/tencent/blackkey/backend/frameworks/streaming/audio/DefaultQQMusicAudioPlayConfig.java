/*
 * Fills in QQMusicAudioPlayConfig with fixed storages, an AudioCacheHandler for each request's
 * first piece and a default cache size, and leaves isDownloadFile to subclasses; the four methods
 * it provides are final.
 */
package com.tencent.blackkey.backend.frameworks.streaming.audio;

import com.tencent.blackkey.backend.frameworks.streaming.cache.AudioCacheHandler;
import com.tencent.blackkey.backend.frameworks.onlineplay.StreamBuffer;
import com.tencent.blackkey.common.frameworks.runtime.IModularContext;
import com.tencent.blackkey.storage.Storage;
import com.tencent.blackkey.storage.StorageType;
import com.tencent.blackkey.media.file.MediaRequest;

public abstract class DefaultQQMusicAudioPlayConfig implements QQMusicAudioPlayConfig {
    @Override
    public final Storage getBufferStorage(IModularContext context) {
        // The buffer and cache storages differ only by the area name passed to inner storage.
        return context.getStorage().getStorage(StorageType.INNER, "audio_buffer");
    }

    @Override
    public final Storage getAudioCacheStorage(IModularContext context) {
        return context.getStorage().getStorage(StorageType.INNER, "audio_cache");
    }

    @Override
    public final StreamBuffer createFirstPieceHandler(IModularContext context, MediaRequest mediaRequest) {
        return new AudioCacheHandler(context, mediaRequest);
    }

    @Override
    public final int getDefaultCacheSize(IModularContext context) {
        // The context is ignored, so every caller gets 60.
        return 60;
    }
}

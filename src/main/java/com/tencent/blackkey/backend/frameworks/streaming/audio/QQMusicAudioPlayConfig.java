/*
 * Lists what audio streaming needs from its host: a default cache size, a first-piece handler per
 * request, cache and buffer storages, and a test for download-file paths.
 */
package com.tencent.blackkey.backend.frameworks.streaming.audio;

import com.tencent.blackkey.backend.frameworks.onlineplay.StreamBuffer;
import com.tencent.blackkey.common.frameworks.runtime.IModularContext;
import com.tencent.blackkey.storage.Storage;
import com.tencent.blackkey.media.file.MediaRequest;

public interface QQMusicAudioPlayConfig {
    int getDefaultCacheSize(IModularContext context);

    StreamBuffer createFirstPieceHandler(IModularContext context, MediaRequest mediaRequest);

    Storage getAudioCacheStorage(IModularContext context);

    Storage getBufferStorage(IModularContext context);

    boolean isDownloadFile(String path);
}

/*
 * Wraps one MediaRequest, fixed at construction, in an HttpConfig implementation that declares no
 * methods of its own.
 */
package com.tencent.blackkey.backend.frameworks.streaming.cache;

import com.tencent.blackkey.backend.frameworks.onlineplay.HttpConfig;
import com.tencent.blackkey.media.file.MediaRequest;

public final class MediaCacheKey implements HttpConfig {
    private final MediaRequest songInfo;

    public MediaCacheKey(MediaRequest mediaRequest) {
        this.songInfo = mediaRequest;
    }
}

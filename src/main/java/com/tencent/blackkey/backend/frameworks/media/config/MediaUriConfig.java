package com.tencent.blackkey.backend.frameworks.media.config;

import com.tencent.blackkey.backend.frameworks.streaming.video.VideoStreamingArgsFactory;

/** The app's configuration of media URIs; video players take it as their streaming arguments. */
public final class MediaUriConfig implements VideoStreamingArgsFactory {
    public static final MediaUriConfig INSTANCE = new MediaUriConfig();

    private MediaUriConfig() {
    }
}

package com.tencent.blackkey.backend.frameworks.streaming.audio;

/**
 * Where a cached song file came from.
 */
public enum CacheSource {
    QQMusic
}

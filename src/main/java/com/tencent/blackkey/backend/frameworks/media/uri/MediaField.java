package com.tencent.blackkey.backend.frameworks.media.uri;

/**
 * The query parameters of a media URI; each is named by the constant's name.
 */
public enum MediaField {
    id,
    type,
    mid,
    mediaMid,
    quality,
    duration,
    songSwitch,
    pay,
    fileId,
    vid
}

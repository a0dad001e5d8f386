package com.tencent.blackkey.backend.frameworks.share;

/** What a share carries: a web page link, a playable audio link or a picture. */
public enum MediaType {
    WebPage,
    StreamingAudio,
    Image
}

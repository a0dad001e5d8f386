package com.tencent.qqmusic.qzdownloader.downloader;

/**
 * Names the file a URL is saved under when the caller gives no name.
 */
public interface UrlNameResolver {
    String resolveName(String url);
}

package com.tencent.blackkey.common.frameworks.usecase;

/**
 * Request or response values that the use-case cache may store: useCache switches caching on, and
 * version is part of the cache key, so a new version never reads an older entry.
 */
public interface Cachable {
    boolean getUseCache();

    int getVersion();
}

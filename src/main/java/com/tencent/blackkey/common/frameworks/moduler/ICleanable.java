package com.tencent.blackkey.common.frameworks.moduler;

/**
 * A manager that keeps a local cache the user can see the size of and clear.
 */
public interface ICleanable {
    long getLocalCacheSize();

    void cleanLocalCache();
}

/*
 * Pluggable keyed storage for IPCCache entries; IPCCache calls it only under its read-write lock.
 */
package com.tencent.qqmusic.module.ipcframework.cache;

public interface CacheStore {
    IPCCache.CacheEntry find(String key);

    boolean put(String key, IPCCache.CacheEntry entry);

    boolean clearAll();
}

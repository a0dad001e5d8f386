/*
 * Keeps named, process-wide LRU caches of values keyed by strings. getDefaultCache lazily creates
 * one 256-entry cache in a static registry and returns that same instance on later calls. put
 * wraps each value in a CacheEntry, and get checks the entry's expiry time before returning the
 * value. Instance methods are synchronized on the cache object, and the registry lookup is
 * synchronized on the class.
 */
package com.tencent.framework.helpers;

import androidx.collection.ArrayMap;
import androidx.collection.LruCache;

import java.lang.reflect.Array;

public final class ExpiringCache {
    /**
     * Registry shared across the process, keyed by cache name and guarded by the static
     * synchronized lookup.
     */
    private static final ArrayMap<String, ExpiringCache> caches = new ArrayMap<>();
    private final String name;
    private final LruCache<String, CacheEntry> entries;

    private ExpiringCache(String name, LruCache<String, CacheEntry> entries) {
        this.name = name;
        this.entries = entries;
    }

    public final String toString() {
        return this.name + "@" + Integer.toHexString(this.hashCode());
    }

    public final synchronized void put(String key, Object value) {
        this.putWithTtl(key, value, -1);
    }

    // Null values and empty arrays are not stored; ttl is not applied, entries never expire.
    private synchronized void putWithTtl(String key, Object value, int ttl) {
        if(value == null) {
            return;
        } else {
            if(!value.getClass().isArray() || Array.getLength(value) > 0) {
                this.entries.put(key, new ExpiringCache.CacheEntry(-1L, value));
            }

        }
    }

    public final synchronized <T> T get(String key) {
        return this.get(key, (T)null);
    }

    private synchronized <T> T get(String key, T defaultValue) {
        ExpiringCache.CacheEntry entry = this.entries.get(key);
        if(entry == null) {
            return null;
        } else if(entry.expireTime != -1L && entry.expireTime < System.currentTimeMillis()) {
            this.entries.remove(key);
            return null;
        } else {
            return (T) entry.value;
        }
    }

    public final synchronized Object remove(String key) {
        ExpiringCache.CacheEntry entry = this.entries.remove(key);
        return entry == null?null:entry.value;
    }

    public static synchronized ExpiringCache getDefaultCache() {
        String cacheName = "256";
        ExpiringCache cache = caches.get(cacheName);
        if(cache == null) {
            // The default LruCache size counts each entry as 1, so adding a 257th key evicts the
            // least recently used one.
            cache = new ExpiringCache(cacheName, new LruCache<>(256));
            caches.put(cacheName, cache);
        }

        return cache;
    }

    static final class CacheEntry {
        long expireTime;
        Object value;

        private CacheEntry(long expireTime, Object value) {
            this.expireTime = expireTime;
            this.value = value;
        }

        CacheEntry(long expireTime, Object value, byte ignored) {
            this(expireTime, value);
        }
    }
}

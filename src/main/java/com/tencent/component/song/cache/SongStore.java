package com.tencent.component.song.cache;

import java.util.concurrent.ConcurrentHashMap;

/**
 * A map of values by key whose writes are made under the lock the selector picks for the key.
 * A missing value is asked of the creator, which may give null.
 */
public final class SongStore<K, V> {
    public interface Creator {
        Object create(Object key);
    }

    public final ConcurrentHashMap<K, V> entries = new ConcurrentHashMap<>();
    private final SongPools.Selector<K> selector;
    private final Creator creator;

    public SongStore(SongPools.Selector<K> selector, Creator creator) {
        this.selector = selector;
        this.creator = creator;
    }

    @SuppressWarnings("unchecked")
    public V get(K key) {
        V value = entries.get(key);
        if (value != null) {
            return value;
        }
        synchronized (selector.select(key)) {
            value = entries.get(key);
            if (value == null) {
                value = (V) creator.create(key);
                if (value != null) {
                    entries.put(key, value);
                }
            }
            return value;
        }
    }

    public void put(K key, V value) {
        synchronized (selector.select(key)) {
            entries.put(key, value);
        }
    }
}

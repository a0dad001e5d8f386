package com.tencent.component.song.cache;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Counts the live references to each key; the listener hears when a key's count drops to zero.
 */
public final class SongRefCounter<K> {
    public interface Listener {
        void onRelease(Object key);
    }

    public final ConcurrentHashMap<K, AtomicInteger> counts = new ConcurrentHashMap<>();
    public final Listener listener;

    public SongRefCounter(Listener listener) {
        this.listener = listener;
    }
}

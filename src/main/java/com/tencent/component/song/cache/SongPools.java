package com.tencent.component.song.cache;

/**
 * Lock pools: a fixed set of lock objects, one of which a {@link Selector} picks for a key.
 */
public final class SongPools {
    public interface Selector<K> {
        Object select(K key);
    }

    private SongPools() {
    }

    public static Object[] createPool(int size) {
        Object[] pool = new Object[size];
        for (int i = 0; i < size; i++) {
            pool[i] = new Object();
        }
        return pool;
    }
}

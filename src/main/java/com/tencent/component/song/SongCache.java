/*
 * Process-wide cache of shared Song records, keyed by song key, with a reference count per key.
 * Each SongInfo handle counts itself in refCounter when it is constructed and uncounts itself in
 * finalize. When a key's count reaches zero, the listener removes its record from songCache. Count
 * and record updates are guarded by one of four lock objects picked from the key.
 */
package com.tencent.component.song;

import com.tencent.component.song.cache.SongPools;
import com.tencent.component.song.cache.SongRefCounter;
import com.tencent.component.song.cache.SongStore;
import com.tencent.component.song.definition.SongType;

public class SongCache {
    private static volatile SongCache instance;
    /**
     * Lock striping: select returns the pool slot at key & 3. For example, key 7 maps to slot 3,
     * so any keys with equal low two bits share a lock.
     */
    private final SongPools.Selector<Long> keyFactory = new SongPools.Selector<Long>() {
        final Object[] pool = SongPools.createPool(4);

        @Override
        public final Object select(Long key) {
            return this.pool[(int) (key.longValue() & 3)];
        }
    };
    final SongStore<Long, Song> songCache = new SongStore<>(this.keyFactory, new SongStore.Creator() {
        @Override
        public final Object create(Object key) {
            return null;
        }
    });
    SongRefCounter<Long> refCounter = new SongRefCounter<>(new SongRefCounter.Listener() {
        @Override
        public final void onRelease(Object o) {
            Long key = (Long) o;
            // Runs while SongInfo.finalize holds this key's lock, so the removal cannot interleave
            // with a constructor re-adding the same key.
            SongCache.this.songCache.entries.remove(key);
        }
    });

    /**
     * Double-checked locking. The volatile field makes the fully built instance visible to other
     * threads.
     */
    public static SongCache getInstance() {
        if (instance == null) {
            synchronized (SongCache.class) {
                if (instance == null) {
                    instance = new SongCache();
                }
            }
        }
        return instance;
    }

    private SongCache() {
    }

    Object lockFor(Long key) {
        return this.keyFactory.select(key);
    }

    /**
     * Each returned handle is a new SongInfo, which adds one to the key's reference count. Null
     * means no record is cached for that key.
     */
    public final SongInfo getSong(long songId, SongType type) {
        Song info = this.songCache.get(SongInfo.computeKey(songId, type));
        if (info == null) {
            return null;
        }
        return new SongInfo(info);
    }

    public final SongInfo getSongByKey(long key) {
        Song info = this.songCache.get(key);
        if (info == null) {
            return null;
        }
        return new SongInfo(info);
    }

    static long keyOf(SongInfo handle) {
        return handle.getKey();
    }
}

/*
 * Caches call results as Object arrays by key in a CacheStore, with per-key locks and an
 * invalidation handshake through an IPCSocket. Store lookups run under the read lock, and inserts
 * and clears run under the write lock. Reviving or invalidating an existing entry changes its
 * fields after the lookup, with no lock held. Callers serialize work per key with lock, tryLock
 * and unlock, which create one ReentrantLock per key on first use. A key registered with active
 * gets at most one invalidation sent in notifyCacheChange until it is re-armed by active or by a
 * failed send, and sending stops after a miss.
 */
package com.tencent.qqmusic.module.ipcframework.cache;

import com.tencent.qqmusic.module.ipcframework.core.IPCSocket;
import com.tencent.qqmusic.module.ipcframework.toolbox.IPCLog;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class IPCCache {
    private static final String TAG = "IPCCache";
    /**
     * notifyCacheChange matches the socket's invalidateCache result against these same literal
     * values.
     */
    public static final int INVALIDATE_FAIL = 0;
    public static final int INVALIDATE_SUCCESS = 1;
    public static final int INVALIDATE_MISS = -1;
    public static final int INVALIDATE_LOCK_FAIL = -2;
    private final CacheStore store;
    private final ReentrantReadWriteLock rwLock;
    /**
     * One lock per distinct key. Entries are only added, inside synchronized(this), while the fast
     * path reads without that monitor.
     */
    private volatile HashMap<String, ReentrantLock> keyLocks;
    /**
     * Guarded by synchronizing on the map itself; it holds one CacheState for each key passed to
     * active.
     */
    private HashMap<String, CacheState> cacheStates;

    public IPCCache(CacheStore store) {
        this.cacheStates = new HashMap<>();
        IPCLog.i("IPCCache", "[IPCCache] init start.");
        this.rwLock = new ReentrantReadWriteLock();
        this.keyLocks = new HashMap<>();
        // A null store falls back to the in-memory MapCacheStore.
        if (store == null) {
            this.store = new MapCacheStore();
        } else {
            this.store = store;
        }
        IPCLog.i("IPCCache", "[IPCCache] init end.");
    }

    public IPCCache() {
        this(null);
    }

    public Object[] get(String key) {
        if (key == null) {
            IPCLog.e("IPCCache", "[get] key=null");
            return null;
        } else {
            CacheEntry entry = findEntry(key);
            // An invalidated entry reads as null, the same as an absent key; invalidate marks an
            // entry and does not remove it.
            return entry != null && !entry.invalidated ? entry.value : null;
        }
    }

    public boolean put(String key, Object[] value) {
        if (key == null) {
            IPCLog.e("IPCCache", "[put] key=null");
        } else {
            CacheEntry entry = findEntry(key);
            // An existing entry is revived in place and put returns false. So true means a new
            // entry was stored, and this update runs outside the lock.
            if (entry != null) {
                entry.invalidated = false;
                entry.value = value;
                IPCLog.i("IPCCache", "[%s][put] update cache", key);
                return false;
            } else {
                entry = new CacheEntry(value);
                boolean ret = false;

                // Only the insert takes the write lock; concurrent findEntry calls wait for it.
                try {
                    this.rwLock.writeLock().lock();
                    ret = this.store.put(key, entry);
                } finally {
                    this.rwLock.writeLock().unlock();
                }

                IPCLog.i("IPCCache", "[%s][put] put new cache", key);
                return ret;
            }
        }

        return false;
    }

    public int invalidate(String key) {
        // Returns 1 whenever an entry exists, even one already invalidated, 0 for a null key, and
        // -1 when there is no entry.
        int ret = 1;
        if (key == null) {
            IPCLog.e("IPCCache", "[invalidate] key=null");
            ret = 0;
        } else {
            CacheEntry entry = findEntry(key);
            if (entry != null) {
                entry.invalidated = true;
            } else {
                ret = -1;
                IPCLog.e("IPCCache", "[%s][invalidate] invalidate miss.", key);
            }
        }

        return ret;
    }

    public void clear() {
        try {
            this.rwLock.writeLock().lock();
            this.store.clearAll();
            IPCLog.i("IPCCache", "[clear]");
        } finally {
            this.rwLock.writeLock().unlock();
        }

    }

    /**
     * Blocks until the per-key lock is held and returns false only for a null key. Each call must
     * be matched by unlock(key) on the same thread, because ReentrantLock counts holds per thread.
     */
    public boolean lock(String key) {
        boolean ret = true;
        if (key == null) {
            IPCLog.e("IPCCache", "[lock] key=null");
            ret = false;
        } else {
            // Double-checked creation: the unsynchronized read is the fast path, and the second
            // read under synchronized(this) ensures each key gets one lock object.
            ReentrantLock lock = this.keyLocks.get(key);
            if (lock == null) {
                IPCLog.i("IPCCache", "[%s][lock] lock=null", key);
                synchronized (this) {
                    lock = this.keyLocks.get(key);
                    if (lock == null) {
                        IPCLog.i("IPCCache", "[%s][lock] synchronized lock=null", key);
                        lock = new ReentrantLock();
                        this.keyLocks.put(key, lock);
                        IPCLog.i("IPCCache", "[%s][lock] put new lock", key);
                    }
                }
            }

            lock.lock();
        }

        return ret;
    }

    /**
     * Waits up to time milliseconds. A null key or a time <= 0 returns false without creating a
     * lock, and an interrupt during the wait is caught and reported as false.
     */
    public boolean tryLock(String key, long time) {
        if (key != null && time > 0L) {
            ReentrantLock lock = this.keyLocks.get(key);
            if (lock == null) {
                IPCLog.i("IPCCache", "[%s][tryLock] lock=null", key);
                synchronized (this) {
                    lock = this.keyLocks.get(key);
                    if (lock == null) {
                        IPCLog.i("IPCCache", "[%s][tryLock] synchronized lock=null", key);
                        lock = new ReentrantLock();
                        this.keyLocks.put(key, lock);
                        IPCLog.i("IPCCache", "[%s][tryLock] put new lock", key);
                    }
                }
            }

            try {
                return lock.tryLock(time, TimeUnit.MILLISECONDS);
            } catch (Exception e) {
                IPCLog.e("IPCCache", "[tryLock] Catch Exception: %s", e.toString());
                return false;
            }
        } else {
            IPCLog.e("IPCCache", "[tryLock] key=null(%s) or time<0(%d)", key, time);
            return false;
        }
    }

    /**
     * Returns false for a null key or a key that was never locked. If the current thread does not
     * hold the lock, ReentrantLock throws IllegalMonitorStateException.
     */
    public boolean unlock(String key) {
        if (key == null) {
            IPCLog.e("IPCCache", "[unlock] key=null");
        } else {
            ReentrantLock lock = this.keyLocks.get(key);
            if (lock != null) {
                lock.unlock();
                return true;
            }

            IPCLog.e("IPCCache", "[%s][unlock] lock=null", key);
        }

        return false;
    }

    /**
     * The read lock covers only the store lookup; callers then read and change the returned entry
     * without it.
     */
    private CacheEntry findEntry(String key) {
        try {
            this.rwLock.readLock().lock();
            return this.store.find(key);
        } finally {
            this.rwLock.readLock().unlock();
        }

    }

    /**
     * Registers key and re-arms it: active becomes true and notified is cleared, so the next
     * notifyCacheChange sends again. The get after put returns the state just stored.
     */
    public void active(String key) {
        CacheState state;
        synchronized (this.cacheStates) {
            state = this.cacheStates.get(key);
            if (state == null) {
                state = new CacheState(key);
                this.cacheStates.put(key, state);
                state = this.cacheStates.get(key);
                IPCLog.i(TAG, "[%s][active] put state=%s", key, state == null ? "null" : state.toString());
            }
        }

        // active is written under lockObj to match the read in isActive.
        synchronized (state.lockObj) {
            state.active = true;
            state.notified.set(false);
        }

        IPCLog.d(TAG, "[active] state=%s", state.toString());
    }

    /**
     * Holds the key lock around the send, and getAndSet(true) lets only one caller send until
     * notified is cleared. A result of -2 or 0 clears notified, so a later change retries. -1
     * deactivates the key until active is called again. Any other result leaves notified set, so
     * no further send happens for this activation.
     */
    public void notifyCacheChange(IPCSocket socket, String key) {
        CacheState state;
        synchronized (this.cacheStates) {
            state = this.cacheStates.get(key);
        }
        if (state != null) {
            boolean lockRet = false;
            IPCLog.i(TAG, "[%s][notifyCacheChange] state=%s", key, state.toString());
            int invalidateRet;
            try {
                // lockRet is false only for a null key; in that case the send still runs, just
                // unlocked, and finally skips unlock.
                lockRet = this.lock(key);
                if (!lockRet) {
                    IPCLog.e(TAG, "[%s][notifyCacheChange] Lock fail", key);
                }

                if (state.isActive() && !state.notified.getAndSet(true)) {
                    invalidateRet = socket.invalidateCache(key);
                    switch (invalidateRet) {
                        case -2:
                        case 0: {
                            IPCLog.e(TAG, "[%s][notifyCacheChange] Invalidate Fail, ret=%d.", key, invalidateRet);
                            state.notified.set(false);
                            break;
                        }
                        case -1: {
                            IPCLog.e(TAG, "[%s][notifyCacheChange] Invalidate Miss.", key);
                            synchronized(state.lockObj) {
                                state.active = false;
                                // This break leaves both the synchronized block and the switch.
                                break;
                            }
                        }
                    }

                    IPCLog.i(TAG, "[%s][notifyCacheChange] notify ret=%d,state=%s", key, invalidateRet, state.toString());
                }
            } finally {
                if (lockRet) {
                    this.unlock(key);
                }
            }
        } else {
            IPCLog.i(TAG, "[%s][notifyCacheChange] state=null", key);
        }
    }

    /**
     * Per-key notification state: active marks a registered key, and notified marks that an
     * invalidation has gone out since the last activation.
     */
    final class CacheState {
        final Object lockObj = new Object();
        private final String key;
        boolean active;
        AtomicBoolean notified;

        CacheState(String _key) {
            this.key = _key;
            this.active = false;
            this.notified = new AtomicBoolean(false);
        }

        final boolean isActive() {
            synchronized (this.lockObj) {
                return this.active;
            }
        }

        @Override
        public final String toString() {
            return "CacheState[key=" + this.key + ",active=" + this.active + ",notified=" + this.notified.get() + "]";
        }
    }

    /**
     * Default HashMap-backed store. It depends on IPCCache's read-write lock for concurrent use,
     * and put always returns true, replacing any entry under the key.
     */
    final class MapCacheStore implements CacheStore {
        private HashMap<String, CacheEntry> entries = new HashMap<>();

        @Override
        public final CacheEntry find(String key) {
            return this.entries.get(key);
        }

        @Override
        public final boolean put(String key, CacheEntry entry) {
            this.entries.put(key, entry);
            return true;
        }

        @Override
        public final boolean clearAll() {
            this.entries.clear();
            return true;
        }
    }

    /**
     * get returns value by reference; invalidated hides the value from get without removing the
     * entry.
     */
    final class CacheEntry {
        public Object[] value;
        boolean invalidated;

        CacheEntry(Object[] _value) {
            this.value = _value;
            this.invalidated = false;
        }
    }
}

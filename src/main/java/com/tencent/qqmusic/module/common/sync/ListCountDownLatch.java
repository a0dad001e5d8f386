/*
 * Keeps one single-count CountDownLatch per string key, with every access made under the map's
 * lock. add returns the existing latch for a key or creates one; clear removes it and counts it
 * down, releasing all threads waiting on it, and a later add for that key starts a fresh latch.
 */
package com.tencent.qqmusic.module.common.sync;

import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

/**
 * 按键管理的CountDownLatch集合
 */
public final class ListCountDownLatch {
    private final HashMap<String, CountDownLatch> latchMap = new HashMap<>();

    public final boolean contain(String item) {
        synchronized (latchMap) {
            return latchMap.containsKey(item);
        }
    }

    public final CountDownLatch add(String item) {
        synchronized (latchMap) {
            CountDownLatch latch;
            if (latchMap.containsKey(item)) {
                latch = latchMap.get(item);
            } else {
                latch = new CountDownLatch(1);
                latchMap.put(item, latch);
            }
            return latch;
        }
    }

    public final void clear(String item) {
        CountDownLatch latch;
        synchronized (latchMap) {
            latch = latchMap.remove(item);
        }
        if (latch != null) {
            latch.countDown();
        }
    }
}

/*
 * A time-ordered cache. put appends an entry and, when the interval is zero or more, removes
 * entries from the head whose getTime is older than that interval, calling onEliminate on each.
 * Pruning stops at the first entry that is young enough, so it assumes entries are put in rising
 * time order.
 */
package com.tencent.qqmusic.module.common.network.base;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 一个按时间淘汰数据的缓存
 */
public class TimeCache<T extends TimeCache.ITimeData> {
    private final LinkedList<T> list = new LinkedList<>();
    /**
     * -1 means entries are never evicted.
     */
    private long interval = -1;
    private T current;

    public TimeCache() {
    }

    /**
     * 设置保留多久的数据，若<0，不淘汰。单位毫秒。
     */
    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void put(T data) {
        synchronized (list) {
            list.addLast(data);
        }
        // Set after the append, so current() returns this entry even if refresh evicts it as too
        // old.
        current = data;
        refresh();
    }

    /**
     * 获取最新（put进去的）结果
     */
    public T current() {
        return current;
    }

    /**
     * 注意，返回的是一份拷贝
     */
    public List<T> data() {
        synchronized (list) {
            return new LinkedList<>(list);
        }
    }

    private void refresh() {
        if (interval < 0) {
            return;
        }
        synchronized (list) {
            long now = System.currentTimeMillis();
            Iterator<T> iterator = list.iterator();
            while (iterator.hasNext()) {
                T next = iterator.next();
                // With interval 1000, an entry 1500 ms old is removed, and one 800 ms old ends the
                // loop.
                if (now - next.getTime() > interval) {
                    iterator.remove();
                    next.onEliminate();
                } else {
                    break;
                }
            }
        }
    }

    public interface ITimeData {
        long getTime();

        void onEliminate();
    }
}

/*
 * Caches one resource per string key, created on first request. The synchronized get returns the
 * cached value, or else builds one with the creator registered for that key, or else with the
 * default creator, and caches it. With neither creator it returns null and caches nothing.
 */
package com.tencent.qqmusic.module.common.thread;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 线程池代理类
 * 
 * @param <T> 资源类型
 */
public class ThreadPoolProxy<T> {
    /**
     * 线程池
     */
    private final ConcurrentHashMap<String, T> threadPools = new ConcurrentHashMap<String, T>();

    /**
     * 线程池创建者
     */
    private final ConcurrentHashMap<String, ThreadPoolCreator<T>> threadPoolCreators = new ConcurrentHashMap<String, ThreadPoolCreator<T>>();

    /**
     * 默认创建者
     */
    private ThreadPoolCreator<T> defaultCreator = null;

    public interface ThreadPoolCreator<T> {
        T create(String key);
    }

    public synchronized T get(String key) {
        T pool = threadPools.get(key);
        if (pool != null) {
            return pool;
        }
        ThreadPoolCreator<T> creator = threadPoolCreators.get(key);
        if (creator != null) {
            pool = creator.create(key);
            threadPools.put(key, pool);
        }
        if (pool == null && defaultCreator != null) {
            pool = defaultCreator.create(key);
            threadPools.put(key, pool);
        }
        return pool;
    }

    public void set(String key, T t) {
        // Overwrites any cached value; while a value is cached, get never consults the creators
        // for that key.
        threadPools.put(key, t);
    }

    public void creator(String key, ThreadPoolCreator<T> creator) {
        threadPoolCreators.put(key, creator);
    }

    public void creator(ThreadPoolCreator<T> creator) {
        defaultCreator = creator;
    }

}

/*
 * Maps a URL name to the port list of the first host pattern that matches it. Each non-null answer
 * is memoized per URL name under a read-write lock, in the same way IpConfigStrategy resolves IP
 * maps.
 */
package com.tencent.qqmusic.qzdownloader.downloader.strategy;

import android.text.TextUtils;

import com.tencent.qqmusic.qzdownloader.downloader.common.UrlUtils;
import com.tencent.qqmusic.qzdownloader.module.log.DownloadLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.regex.Pattern;

/**
 * 备用端口策略，拿到url返回一个端口列表
 */
public final class PortConfigStrategy {

    private static final String TAG = "PortConfigStrategy";

    private Map<String, Pattern> hostPatterns = new HashMap<>();
    private Map<String, List<Integer>> portConfigs = new HashMap<>();      // 备用端口配置

    private Map<String, List<Integer>> portCache = new HashMap<>();        // 命中host缓存
    private ReadWriteLock lock = new ReentrantReadWriteLock();

    public List<Integer> getPortList(String urlName) {
        if (TextUtils.isEmpty(urlName)) {
            return null;
        }
        boolean match = true;
        List<Integer> portList = null;
        lock.readLock().lock();
        try {
            if (portCache.containsKey(urlName)) {
                portList = portCache.get(urlName);
            } else {
                match = false;
                String key = null;
                if (!TextUtils.isEmpty(urlName)) {
                    // This iterates hostPatterns, so a pattern with no portConfigs entry can match
                    // first and yield null even when another pattern has ports; which pattern
                    // comes first is undefined for a HashMap.
                    for (Map.Entry<String, Pattern> entry : hostPatterns.entrySet()) {
                        key = entry.getKey();
                        if (UrlUtils.match(entry.getValue(), urlName)) {
                            break;
                        }
                        key = null;
                    }
                }
                if (!TextUtils.isEmpty(key) && portConfigs.containsKey(key)) {
                    portList = portConfigs.get(key);
                }
            }
        } catch (Throwable t) {
            // Failures while matching are logged at info level, and the method then returns null.
            DownloadLog.info(TAG, "", t);
        } finally {
            lock.readLock().unlock();
        }
        // The read lock is dropped before the write lock because ReentrantReadWriteLock cannot
        // upgrade; null results are not cached, so unmatched names rescan every call.
        if (!match && portList != null) {
            try {
                lock.writeLock().lock();
                portCache.put(urlName, portList);
            } finally {
                lock.writeLock().unlock();
            }
        }
        return portList;
    }
}

/*
 * Resolves a URL name to per-network candidate IP lists and keeps a rotating index into each list.
 * getIpMap finds the first ipConfigs key whose hostPatterns entry matches the URL and caches that
 * result per URL name. recordSuccessIp looks up the candidates for the current network type and
 * advances the index past an IP that just succeeded. One read-write lock guards both maps and the
 * indexes.
 */
package com.tencent.qqmusic.qzdownloader.downloader.strategy;

import android.text.TextUtils;

import com.tencent.qqmusic.qzdownloader.downloader.common.IPInfo;
import com.tencent.qqmusic.qzdownloader.DownloadManager2;
import com.tencent.qqmusic.qzdownloader.downloader.common.UrlUtils;
import com.tencent.qqmusic.qzdownloader.module.log.DownloadLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.regex.Pattern;

public final class IpConfigStrategy {

    private static final String TAG = "IPConfigStrategy";

    private Map<String, Pattern> hostPatterns = new HashMap<>();

    /**
     * Config key to a map from network type, as returned by DownloadManager2.getNetworkType, to
     * that network's candidates.
     */
    private Map<String, Map<Integer, IpCandidates>> ipConfigs = new HashMap<>();
    /**
     * URL name to the ipConfigs value it matched; only non-null results are stored, so a name with
     * no match is rescanned on each call.
     */
    private Map<String, Map<Integer, IpCandidates>> ipCache = new HashMap<>();

    private ReadWriteLock lock = new ReentrantReadWriteLock();

    // 按url查找匹配的ip配置，并缓存匹配结果
    private Map<Integer, IpCandidates> getIpMap(String urlName) {
        if (TextUtils.isEmpty(urlName)) {
            return null;
        }
        boolean match = true;
        Map<Integer, IpCandidates> ipMap = null;
        lock.readLock().lock();
        try {
            if (ipCache.containsKey(urlName)) {
                ipMap = ipCache.get(urlName);
            } else {
                match = false;
                String key = null;
                if (!TextUtils.isEmpty(urlName)) {
                    // HashMap iteration order is unspecified, so if several patterns match, which
                    // key wins is undefined; key is reset to null after each miss so it ends null
                    // when none match.
                    for (Map.Entry<String, Map<Integer, IpCandidates>> entry : ipConfigs.entrySet()) {
                        key = entry.getKey();
                        if (UrlUtils.match(hostPatterns.get(key), urlName)) {
                            break;
                        }
                        key = null;
                    }
                }
                if (!TextUtils.isEmpty(key) && ipConfigs.containsKey(key)) {
                    ipMap = ipConfigs.get(key);
                }
            }
        } catch (Throwable t) {
            DownloadLog.info(TAG, "", t);
        } finally {
            lock.readLock().unlock();
        }
        // The read lock is released before the write lock is taken because a
        // ReentrantReadWriteLock read lock cannot be upgraded; two threads that both miss may each
        // store the same value.
        if (!match && ipMap != null) {
            try {
                lock.writeLock().lock();
                ipCache.put(urlName, ipMap);
            } finally {
                lock.writeLock().unlock();
            }
        }
        return ipMap;
    }

    public final void recordSuccessIp(String urlName, String ip, boolean newIp) {
        if (TextUtils.isEmpty(urlName) || newIp || TextUtils.isEmpty(ip)) {
            return;
        }
        int net = DownloadManager2.getNetworkType();
        Map<Integer, IpCandidates> ipMap = getIpMap(urlName);
        lock.writeLock().lock();
        try {
            if (ipMap != null) {
                IpCandidates candidates = ipMap.get(net);
                if (candidates != null && candidates.ipList != null) {
                    // An unset index is first aligned to the reported IP; if no entry matches,
                    // getCurrentIndex below picks a random start instead.
                    if (candidates.currentIndex < 0) {
                        candidates.findIpIndex(ip);
                    }
                    // The index only grows, so it is wrapped by the list size: with 3 entries and
                    // index 4, entry 1 is current. An empty list keeps the index at -1, and the
                    // modulo by zero throws into the catch below.
                    String nowIp = candidates.ipList.get(candidates.getCurrentIndex() % candidates.ipList.size()).ip;
                    if (ip.equals(nowIp)) {
                        candidates.currentIndex = candidates.getCurrentIndex() + 1;
                    }
                }
            }
        } catch (Throwable t) {
            DownloadLog.info(TAG, "", t);
        } finally {
            lock.writeLock().unlock();
        }
    }

    // 候选ip列表及当前使用的下标
    public static final class IpCandidates {
        int currentIndex = -1;
        public ArrayList<IPInfo> ipList = new ArrayList<>();

        public final void findIpIndex(String ip) {
            if (TextUtils.isEmpty(ip)) {
                return;
            }
            int index = -1;
            for (IPInfo info : ipList) {
                index++;
                // Suffix match, so the argument may carry extra leading text before the stored ip;
                // the first match wins and no match leaves currentIndex unchanged.
                if (ip.endsWith(info.ip)) {
                    currentIndex = index;
                    break;
                }
            }
        }

        public final int getCurrentIndex() {
            if (currentIndex < 0) {
                randomizeIndex();
            }
            return currentIndex;
        }

        /**
         * 随机化下载起始IP Index
         */
        private void randomizeIndex() {
            if (ipList != null && ipList.size() > 0) {
                // For example, a nextInt of 10 on a 4-entry list gives start index 2.
                currentIndex = Math.abs(new Random(System.currentTimeMillis()).nextInt()) % ipList.size();
            }
        }
    }
}

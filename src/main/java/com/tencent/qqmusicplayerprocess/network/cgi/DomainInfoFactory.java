/*
 * Keeps one DomainInfo object per domain in a concurrent map and merges later reports into it. The
 * first report for a domain gets "unknown" for a blank area or source and is stored. Unless it
 * came from cache, it is then pinged, which adds or subtracts 5 from its score. Later reports only
 * replace area and source with real, changed values, and refresh createTime when they are fresh.
 * Every match from cache halves the stored entry's score.
 */
package com.tencent.qqmusicplayerprocess.network.cgi;

import android.text.TextUtils;

import com.media.cyclone.CycloneLog;
import com.tencent.qqmusic.module.common.network.schedule.DomainInfo;
import com.tencent.qqmusicplayerprocess.network.RequestDispatcher;

import java.util.concurrent.ConcurrentHashMap;

public final class DomainInfoFactory {
    private static final String TAG = "DomainInfoFactory";
    /**
     * The same step is added on a successful ping and subtracted on a failed one.
     */
    private static final int CON_TEST_SUCCESS_DIFF = 5;
    public static final Companion Companion = new Companion((byte) 0);
    final ConcurrentHashMap<String, DomainInfo> cacheMap = new ConcurrentHashMap<>();

    public final DomainInfo match(DomainInfo domainInfo, boolean fromCache) {
        DomainInfo existing = this.cacheMap.get(domainInfo.domain);
        if (existing == null) {
            if (TextUtils.isEmpty(domainInfo.area)) {
                domainInfo.area = "unknown";
            }
            if (TextUtils.isEmpty(domainInfo.source)) {
                domainInfo.source = "unknown";
            }
            // The object is stored before testIP runs, so the score change lands on the instance
            // the map already holds.
            this.cacheMap.put(domainInfo.domain, domainInfo);
            testIP(domainInfo, fromCache);
            existing = domainInfo;
        } else {
            String oldArea = existing.area;
            String newArea = domainInfo.area;
            // For example, a stored "bj" stays "bj" when the new area is "unknown" or empty, and
            // becomes "sh" when the new area is "sh".
            if (!TextUtils.isEmpty(newArea) && !TextUtils.equals("unknown", newArea) && !TextUtils.equals(oldArea, newArea)) {
                existing.area = newArea;
                CycloneLog.INSTANCE.i(TAG, "[match] update " + domainInfo.domain + " area from " + oldArea + " to " + newArea);
            }
            String oldSource = existing.source;
            String newSource = domainInfo.source;
            if (!TextUtils.isEmpty(newSource) && !TextUtils.equals("unknown", newSource) && !TextUtils.equals(oldSource, newSource)) {
                existing.source = newSource;
                CycloneLog.INSTANCE.i(TAG, "[match] update " + domainInfo.domain + " source from " + oldSource + " to " + newSource);
            }
            if (!fromCache) {
                // A report from cache leaves the stored createTime untouched, so only a fresh
                // report moves it forward.
                existing.createTime = domainInfo.createTime;
            }
        }
        // entries restored from the cache keep only half of their score
        if (fromCache) {
            // This uses integer division that truncates toward zero, so 7 becomes 3 and -5 becomes
            // -2. It also applies to a new entry from cache, which skipped the ping.
            existing.score /= 2;
        }
        return existing;
    }

    private static void testIP(DomainInfo domainInfo, boolean fromCache) {
        if (!fromCache) {
            boolean reachable = RequestDispatcher.ping(domainInfo.domain);
            int oldScore = domainInfo.score;
            if (reachable) {
                // For example, a new entry with score 0 ends at 5 if the domain answers and at -5
                // if it does not.
                domainInfo.score += CON_TEST_SUCCESS_DIFF;
            } else {
                domainInfo.score -= CON_TEST_SUCCESS_DIFF;
            }
            CycloneLog.INSTANCE.i(TAG, "[match] test " + domainInfo.domain + " score from " + oldScore + " to " + domainInfo.score);
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte b) {
            this();
        }
    }
}

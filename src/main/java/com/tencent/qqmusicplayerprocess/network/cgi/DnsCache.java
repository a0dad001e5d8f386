/*
 * Restores the saved domain records for one id from a cross-process key-value store named by the
 * "DnsCache#-" prefix plus that id, and hands each record to CgiDnsManager.setIp flagged as coming
 * from cache. Records older than 15 days are deleted instead. After every read, the current time
 * is written under that store's name in a separate "DNS_CACHE_MAP" store. clearOverdueMap walks
 * that map and empties any store not read for 30 days or more.
 */
package com.tencent.qqmusicplayerprocess.network.cgi;

import com.media.cyclone.CycloneLog;
import com.tencent.qqmusic.module.common.network.schedule.DomainInfo;
import com.tencent.qqmusic.module.common.sp.SimpleSp;
import com.tencent.qqmusiccommon.util.parser.JsonHelper;

import kotlin.text.StringsKt;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public final class DnsCache {
    private static final String TAG = "DnsCache";
    /**
     * Age after which a whole per-id store counts as abandoned, measured from its last read.
     */
    private static final long MAP_OVERDUE = TimeUnit.DAYS.toMillis(30);
    public static final Companion Companion = new Companion((byte) 0);
    /**
     * Age limit for a single record, measured from its own createTime.
     */
    private static final long SAVE_TIME = TimeUnit.DAYS.toMillis(15);
    private static final String SP_DNS_CACHE_MAP = "DNS_CACHE_MAP";
    private static final String SP_PRE_TAG = "DnsCache#-";

    private static DomainInfo fromJson(String content) {
        return JsonHelper.safeFromJson(content, DomainInfo.class);
    }

    static String toJson(DomainInfo domainInfo) {
        return JsonHelper.toJson(domainInfo);
    }

    public final void read(String id) {
        CycloneLog.INSTANCE.d(TAG, "[read] id:" + id);
        long currentTimeMillis = System.currentTimeMillis();
        SimpleSp spIpc = SimpleSp.ipc(SP_PRE_TAG + id);
        Map all = spIpc.getAll();
        for (Map.Entry entry : (Set<Map.Entry>) all.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof String) {
                DomainInfo info = fromJson((String) value);
                if (info != null) {
                    // entries older than SAVE_TIME are dropped from the store
                    if (currentTimeMillis - info.createTime > SAVE_TIME) {
                        // For example, a record created 16 days ago exceeds the 15-day limit and
                        // is deleted here; one created 14 days ago is kept.
                        CycloneLog.INSTANCE.d(TAG, "[read] abandon:" + value);
                        spIpc.remove((String) entry.getKey());
                    } else {
                        Object key = entry.getKey();
                        // A key such as "a.com#-x" splits into ["a.com", "x"], and only the part
                        // before the first separator is used as the domain. Keys without the
                        // separator yield one part and are skipped.
                        List parts = StringsKt.split((CharSequence) key, new String[]{"#-"}, false, 0);
                        if (parts.size() >= 2) {
                            CgiDnsManager.setIp((String) parts.get(0), info, true);
                        }
                    }
                }
            }
        }
        // This runs after the loop, so the read time is stamped even when the store was empty or
        // every record was dropped.
        saveMap(id);
        CycloneLog.INSTANCE.d(TAG, "[read] finish");
    }

    // remembers when the store for this id was last read
    private static void saveMap(String id) {
        SimpleSp.ipc(SP_DNS_CACHE_MAP).setLong(SP_PRE_TAG + id, System.currentTimeMillis());
    }

    public static final void clearOverdueMap() {
        long currentTimeMillis = System.currentTimeMillis();
        SimpleSp spIpc = SimpleSp.ipc(SP_DNS_CACHE_MAP);
        Map all = spIpc.getAll();
        for (Map.Entry entry : (Set<Map.Entry>) all.entrySet()) {
            Object value = entry.getValue();
            // Only Long values are checked, and the comparison is >=, so a store last read exactly
            // 30 days ago is already cleared.
            if ((value instanceof Long) && currentTimeMillis - ((Number) value).longValue() >= MAP_OVERDUE) {
                String key = (String) entry.getKey();
                CycloneLog.INSTANCE.i(TAG, "[clearOverdueMap] " + key + ' ' + value + ' ' + currentTimeMillis);
                SimpleSp.ipc(key).clear();
            }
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

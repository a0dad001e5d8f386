/*
 * Builds a "smart_search_time" report whose search key and timing value are fixed at construction.
 * getData returns the same map on every call.
 */
package com.tencent.qqmusicrecognition.bussiness.search;

import com.tencent.qqmusicrecognition.bussiness.report.BaseReport;

import java.util.LinkedHashMap;
import java.util.Map;

public final class SearchSmartTimeReport extends BaseReport {
    private final Map<String, String> params;

    public SearchSmartTimeReport(String searchKey, long time) {
        super("smart_search_time", false);
        // LinkedHashMap keeps insertion order, so search_key comes before smart_time.
        Map linkedHashMap = new LinkedHashMap();
        linkedHashMap.put("search_key", searchKey);
        // The timing value is stored as its decimal string.
        linkedHashMap.put("smart_time", "" + time);
        this.params = linkedHashMap;
    }

    @Override
    public final Map<String, String> getData() {
        return this.params;
    }
}

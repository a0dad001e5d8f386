/*
 * Builds a share report with the caller's share target, a fixed action of "2" and a fixed
 * sharetype of "7", in a map created once in the constructor with insertion order kept.
 */
package com.tencent.qqmusicrecognition.bussiness.report;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ShareBackReport extends BaseReport {
    private final Map<String, String> data;

    public ShareBackReport(String from) {
        super("share");
        Map<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("shareto", from);
        linkedHashMap.put("action", "2");
        linkedHashMap.put("sharetype", "7");
        this.data = linkedHashMap;
    }

    @Override
    public final Map<String, String> getData() {
        return this.data;
    }
}

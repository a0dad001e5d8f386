/*
 * Builds a room complaint report holding the room id and the complaint types joined into one
 * string, kept in insertion order.
 */
package com.tencent.qqmusicrecognition.bussiness.report;

import kotlin.collections.CollectionsKt;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class RoomComplaintReport extends BaseReport {
    private final Map<String, String> data;

    public RoomComplaintReport(String roomId, List<String> type) {
        super("room_complaint", false, 2);
        Map<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("room_id", roomId);
        // A limit of -1 means no truncation, so "..." is never added; ["a", "b"] yields "a, b" and
        // an empty list yields an empty string.
        linkedHashMap.put("report_type", CollectionsKt.joinToString(type, ", ", "", "", -1, "...", null));
        this.data = linkedHashMap;
    }

    @Override
    public final Map<String, String> getData() {
        return this.data;
    }
}

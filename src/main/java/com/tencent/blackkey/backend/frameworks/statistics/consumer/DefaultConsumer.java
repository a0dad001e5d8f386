/*
 * Turns a tracker event into one flat JSON report and hands it to a StatisticsManager that this
 * consumer creates and owns. consume merges the event's data and extra maps, stamps the event id
 * and the report time, serializes the map and enqueues the string, passing sendNow through. flush
 * and sendNow delegate to the same manager.
 */
package com.tencent.blackkey.backend.frameworks.statistics.consumer;

import android.content.Context;

import com.tencent.blackkey.backend.frameworks.statistics.ITracker;
import com.tencent.blackkey.backend.frameworks.statistics.StatisticsManager;
import com.tencent.blackkey.backend.frameworks.statistics.StatisticsManagerConfig;
import com.tencent.blackkey.common.utils.GsonHelper;
import com.tencent.blackkey.common.log.Logger;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public final class DefaultConsumer implements IConsumer {
    private final StatisticsManager statisticsManager;

    public DefaultConsumer(Context context, StatisticsManagerConfig config) {
        this.statisticsManager = new StatisticsManager(context, config);
    }

    @Override
    public final void consume(Context context, ITracker.Event event, boolean succeed, boolean sendNow) {
        // Keeps insertion order. extra is added after data, so a key present in both ends up with
        // the extra value.
        Map<String, String> map = (Map) new LinkedHashMap();
        Map<String, String> data = event.getData();
        if (data != null) {
            map.putAll(data);
        }
        Map<String, String> extra = event.getExtra();
        if (extra != null) {
            map.putAll(extra);
        }
        // A caller-supplied _key is only logged; the put below overwrites it with the event id.
        if (map.containsKey("_key")) {
            Logger.w("BkTracker", "primary key conflict!");
        }
        map.put("_key", event.getId());
        // Whole seconds since the epoch, truncated; for example, 12345 ms becomes "12".
        map.put("_opertime", String.valueOf(System.currentTimeMillis() / 1000));
        map.put("_userip", "");
        String reportData;
        // If serialization throws, the error is logged and the event is dropped without being
        // enqueued.
        try {
            reportData = GsonHelper.toJson(map);
        } catch (Throwable th) {
            Logger.error("BkTracker", th, "failed to parse reportData");
            return;
        }
        this.statisticsManager.enqueue(reportData, sendNow);
    }

    @Override
    public final void flush() throws IOException {
        this.statisticsManager.flush();
    }

    @Override
    public final void sendNow() {
        this.statisticsManager.sendNow();
    }
}

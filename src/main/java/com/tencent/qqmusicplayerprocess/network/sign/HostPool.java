/*
 * Tracks which hosts of an area-to-host map were used by retries. Hosts are shuffled once, so
 * nextUnusedHost hands out a random but stable order. CgiRequest reads areaHosts, maxTries and
 * tryCount directly.
 */
package com.tencent.qqmusicplayerprocess.network.sign;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class HostPool {
    final Map<String, String> areaHosts;
    final int maxTries;
    int tryCount = 0;
    private final Map<String, Boolean> hostStatus = new LinkedHashMap<>();

    public HostPool(Map<String, String> areaHosts) {
        this.areaHosts = areaHosts;
        // maxTries counts areas; duplicate hosts collapse into one hostStatus entry.
        maxTries = areaHosts.size();

        List<String> list = new ArrayList<>(areaHosts.values());
        Collections.shuffle(list);
        for (String item : list) {
            hostStatus.put(item, false);
        }
    }

    /**
     * Returns true only when a known host is marked for the first time.
     */
    boolean markUsed(String host) {
        if (!TextUtils.isEmpty(host) && hostStatus.containsKey(host)) {
            final Boolean used = hostStatus.get(host);
            if (used != null && !used) {
                hostStatus.put(host, true);
                return true;
            }
        }

        return false;
    }

    /**
     * Returns "" once every host is used.
     */
    String nextUnusedHost() {
        for (Map.Entry<String, Boolean> item : hostStatus.entrySet()) {
            if (!item.getValue()) {
                return item.getKey();
            }
        }

        return "";
    }
}

/*
 * Persists a QueryParams snapshot to the device statistics cache. save serializes the parameters
 * and writes them through CacheManager only when putAndMark has flagged them dirty since the last
 * save, and it clears that flag in the same step.
 */
package com.milevio.core;

import com.milevio.core.cache.CacheManager;

public final class DeviceRecorder {
    public QueryParams params;

    DeviceRecorder(byte b) {
        this();
    }

    public static final class DeviceRecorderHolder {
        private static final DeviceRecorder instance = new DeviceRecorder((byte) 0);

        public static DeviceRecorder getInstance() {
            return instance;
        }
    }

    private DeviceRecorder() {
        this.params = null;
    }

    public static void save(QueryParams queryParams) {
        if (queryParams.consumeDirty()) {
            CacheManager.CacheManagerHolder.getInstance();
            CacheManager.writeCache("/statistic/device.txt", queryParams.toString());
        }
    }
}

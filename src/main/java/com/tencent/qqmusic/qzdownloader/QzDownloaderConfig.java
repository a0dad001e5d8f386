package com.tencent.qqmusic.qzdownloader;

import com.tencent.qqmusic.qzdownloader.module.log.api.HttpConfigurator;

/**
 * The downloader's settings the app gives: how its HTTP connections are set up.
 */
public final class QzDownloaderConfig {
    private static volatile HttpConfigurator httpConfigurator;

    private QzDownloaderConfig() {
    }

    public static void setHttpConfigurator(HttpConfigurator configurator) {
        httpConfigurator = configurator;
    }

    public static HttpConfigurator getHttpConfigurator() {
        return httpConfigurator;
    }

    /** Settings are read when each download starts, so there is nothing cached to refresh. */
    public static void refresh() {
    }
}

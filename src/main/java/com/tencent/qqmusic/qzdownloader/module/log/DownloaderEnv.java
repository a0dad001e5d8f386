/*
 * Static holder for an EnvProvider. Each getter falls back to a default when none is set:
 * "android-tencent" for the user agent and an empty string for the channel.
 */
package com.tencent.qqmusic.qzdownloader.module.log;

import com.tencent.qqmusic.qzdownloader.module.log.api.EnvProvider;

/**
 * 下载模块环境变量，需要设置真实的Provider。
 */
public final class DownloaderEnv {

    /** 真实的Provider */
    private static EnvProvider provider;

    /**
     * Passing null restores the defaults, which isProviderMissing then reports.
     */
    public static void setProvider(EnvProvider provider) {
        DownloaderEnv.provider = provider;
    }

    public static String getUserAgent() {
        EnvProvider provider = DownloaderEnv.provider;
        return provider != null
                ? provider.getUserAgent()
                : "android-tencent";
    }

    /** 渠道值 */
    public static String getChannel() {
        EnvProvider provider = DownloaderEnv.provider;
        return provider != null ? provider.getChannel() : "";
    }

    public static boolean isProviderMissing() {
        return provider == null;
    }

    /**
     * 默认的code值
     */
    public static int getDefaultCode() {
        // Constant 0 regardless of whether a provider is set.
        return 0;
    }
}

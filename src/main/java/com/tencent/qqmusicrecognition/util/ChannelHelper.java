/*
 * Reads the distribution channel from the app's own manifest meta-data and wraps it in an
 * AppEnv.Channel.
 */
package com.tencent.qqmusicrecognition.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.tencent.blackkey.common.frameworks.runtime.AppEnv;

public final class ChannelHelper {
    private ChannelHelper() {
    }

    /**
     * The distribution channel, from the manifest's "channel" meta-data; empty when it has none.
     */
    public static AppEnv.Channel getChannel(Context context) {
        String channel = null;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                // getString gives null when the value is not a string, for example a purely
                // numeric channel that the manifest stores as a number, which then ends as an
                // empty channel.
                channel = info.metaData.getString("channel");
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return new AppEnv.Channel(channel != null ? channel : "");
    }
}

/*
 * Holds, in one constructor-built object, the app and device facts the network layer reads:
 * context, client type, version, channel, user agent, debug and process flags, log directory and
 * app id. Every field but permissionDeniedEnabled is final, so these values cannot change after
 * construction.
 */
package com.f.cyclone.builder;

import android.content.Context;

/** What the network layer knows of the app and the device. */
public final class CycloneEnvironment {
    public final Context context;
    public final int ct;
    public final int versionCode;
    public final int buildNumber;
    public final String appVersion;
    public final String channelId;
    public final String userAgent;
    public final boolean isDebug;
    public final boolean isMainProcess;
    public final String logDir;
    public final boolean isMiui;
    public final int appId;
    /**
     * The only mutable field; it starts false and callers may turn it on later.
     */
    public boolean permissionDeniedEnabled = false;

    public CycloneEnvironment(Context context, int ct, int versionCode, String appVersion, String channelId,
                              String userAgent, boolean isDebug, boolean isMainProcess, String logDir, boolean isMiui,
                              int appId) {
        this.context = context;
        this.ct = ct;
        this.versionCode = versionCode;
        // No separate build number is taken, so buildNumber always equals versionCode.
        this.buildNumber = versionCode;
        this.appVersion = appVersion;
        this.channelId = channelId;
        this.userAgent = userAgent;
        this.isDebug = isDebug;
        this.isMainProcess = isMainProcess;
        this.logDir = logDir;
        this.isMiui = isMiui;
        this.appId = appId;
    }
}

/*
 * Holds the WNS debug switch and debug address, loaded once from the private "WnsDebugManager"
 * preferences. When nothing is stored, debug is off and a fixed default address with port 80 is
 * used. WnsApiManager.refreshDebugIp rewrites both these fields and the preferences.
 */
package com.f.a.wns.manager;

import android.content.Context;
import android.content.SharedPreferences;

final class WnsDebugConfig {

    private static WnsDebugConfig instance;

    final SharedPreferences prefs;

    boolean mIsDebug;
    String debugIp;
    int debugPort;

    private WnsDebugConfig(Context context) {
        prefs = context.getSharedPreferences("WnsDebugManager", Context.MODE_PRIVATE);
        mIsDebug = prefs.getBoolean("PREF_KEY_WNS_DEBUG", false);
        debugIp = prefs.getString("PREF_KEY_WNS_DEBUG_IP", "203.0.113.10");
        debugPort = prefs.getInt("PREF_KEY_WNS_DEBUG_PORT", 80);
    }

    /**
     * Only the first call's context is used; later calls return the existing instance.
     */
    public static synchronized WnsDebugConfig getInstance(Context context) {
        if (instance == null) {
            instance = new WnsDebugConfig(context);
        }
        return instance;
    }
}

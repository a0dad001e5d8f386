/*
 * Hands out CdnHostStore instances by preferences name and derives that name from the current
 * network. Cached CDN data is thus kept apart for each Wi-Fi access point, with one shared file
 * for all non-Wi-Fi networks. The vkey lives in its own CdnLocalStoreProvider file and is shared
 * across networks. getPrefsName yields names of the form getOrCreateStore accepts.
 */
package com.tencent.blackkey.backend.frameworks.cdn;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.tencent.blackkey.common.log.Logger;
import com.tencent.blackkey.utils.NetworkUtils;
import com.tencent.blackkey.common.frameworks.sp.persistent.PersistentString;

import java.util.HashMap;
import java.util.Map;

final class CdnLocalStore {
    /**
     * Caches one store per name, so repeated lookups reuse the same wrappers.
     */
    private final Map<String, CdnHostStore> hostStores = new HashMap<>();
    private final Context context;
    final PersistentString vkey;

    CdnLocalStore(Context context) {
        this.context = context;
        this.vkey = new PersistentString("vkey", context.getSharedPreferences("CdnLocalStoreProvider", Context.MODE_PRIVATE), null);
    }

    /**
     * Synchronized so that concurrent callers asking for the same name get one shared instance
     * instead of each creating their own.
     */
    synchronized CdnHostStore getOrCreateStore(String prefName) {
        CdnHostStore invalidateHostStore = hostStores.get(prefName);
        if (invalidateHostStore == null) {
            invalidateHostStore = new CdnHostStore(context, prefName);
            hostStores.put(prefName, invalidateHostStore);
        }
        return invalidateHostStore;
    }

    // On Wi-Fi the preferences are kept per access point, keyed by the hash of its MAC address.
    String getPrefsName() {
        if (NetworkUtils.isWifiNetwork()) {
            String mac = null;

            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                // A failed lookup is logged and then handled like a missing BSSID.
                try {
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    if (wifiInfo != null) {
                        mac = wifiInfo.getBSSID();
                    }
                } catch (Exception e) {
                    Logger.Companion.e("CdnLocalStoreProvider", "get wifi info failed!", e);
                }
            }

            // With no BSSID available, all such Wi-Fi networks share the CDN_PREF_WIFI_0 file.
            if (mac == null) {
                return "CDN_PREF_WIFI_0";
            }
            // String.hashCode can be negative, giving a name such as CDN_PREF_WIFI_-123. BSSIDs
            // whose hashes collide share one file.
            return "CDN_PREF_WIFI_" + mac.hashCode();
        } else {
            return "CDN_PREF_NOT_WIFI_";
        }
    }
}

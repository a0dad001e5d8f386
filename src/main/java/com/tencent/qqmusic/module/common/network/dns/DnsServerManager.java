/*
 * A process-wide singleton that keeps an ordered, de-duplicated set of DNS server addresses. On
 * Lollipop and later, a network callback replaces the set with a link's servers whenever that
 * link's properties change. While the set is empty, getDnsServer falls back first to the Wi-Fi
 * DHCP info and then to the net.dns1 and net.dns2 system properties, and returns a copy. Every
 * write goes through addDns under the set's monitor, and addDns drops empty strings and 0.0.0.0.
 */
package com.tencent.qqmusic.module.common.network.dns;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkRequest;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.qqmusic.module.common.Global;
import com.tencent.qqmusic.module.common.os.PropertyUtils;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Manages DNS servers on Android device.
 * <p>
 * A single instance for all threads.
 * <p>
 * Prevent making this class returns a mutable resource,
 * because multiple threads may modify this object.
 * See: {@link #getDnsServer()}
 */
public class DnsServerManager {
    private static final String TAG = "DnsServerManager";
    /**
     * Default for property lookups and the text that a zero DHCP field turns into. validateIp
     * rejects both.
     */
    private static final String ERROR_IP = "0.0.0.0";

    private static final String BY_TAG_WIFI = "Wifi";
    private static final String BY_TAG_NETWORK = "NetworkRequest";
    private static final String BY_TAG_SYSTEM = "System";

    /**
     * Timeout passed to each PropertyUtils.get call.
     */
    private static final int CONSOLE_TIMEOUT = 2000;
    /**
     * Insertion order is kept, so the first server added stays first in the returned list, and
     * repeats are dropped.
     */
    private final Set<String> mDnsServer = new LinkedHashSet<>();

    /**
     * Runs once, lazily, on the first get() through the holder class.
     */
    private DnsServerManager() {
        registerNetworkCallback();
    }

    public static DnsServerManager get() {
        return InstanceHolder.INSTANCE;
    }

    private void registerNetworkCallback() {
        ConnectivityManager conn = (ConnectivityManager) Global.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conn == null) {
            return;
        }
        // registerNetworkCallback and LinkProperties exist only from Lollipop on. Older devices
        // rely on the Wi-Fi and property fallbacks alone.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        NetworkRequest request = new NetworkRequest.Builder().build();
        conn.registerNetworkCallback(request, new ConnectivityManager.NetworkCallback() {
            @Override
            public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
                // Clearing before adding makes the set hold only the servers of the link that
                // changed last, replacing whatever another network supplied.
                synchronized (mDnsServer) {
                    mDnsServer.clear();
                    Log.i(TAG, "clear set dns");
                    List<InetAddress> addresses = linkProperties.getDnsServers();
                    for (InetAddress address : addresses) {
                        String host = address.getHostAddress();
                        addDns(host, BY_TAG_NETWORK);
                    }
                }
            }
        });
    }

    /**
     * 获得DNS列表
     */
    public List<String> getDnsServer() {
        synchronized (mDnsServer) {
            // 如果NetworkRequest没有提供dns，则先从wifi获取，仍没有再从系统属性获取
            if (mDnsServer.isEmpty()) {
                rectifyByWifi();
            }

            if (mDnsServer.isEmpty()) {
                rectifyBySystem();
            }

            // Returns a copy, so callers cannot alter the shared set after the lock is released.
            return new ArrayList<>(mDnsServer);
        }
    }

    /**
     * 从Wifi的DHCP信息中获取DNS，仅在Wifi启用时生效。
     */
    private void rectifyByWifi() {
        Context context = Global.getContext();
        if (context == null) {
            return;
        }
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifi == null) {
            return;
        }
        // Leaves the set untouched when Wi-Fi isn't enabled, so lookup moves on to the system
        // properties.
        if (wifi.getWifiState() != WifiManager.WIFI_STATE_ENABLED) {
            return;
        }
        // Exceptions from the DHCP query are swallowed, and lookup falls through to the system
        // properties.
        try {
            DhcpInfo dhcpInfo = wifi.getDhcpInfo();
            if (dhcpInfo != null) {
                String dns1 = intToIPv4(dhcpInfo.dns1);
                String dns2 = intToIPv4(dhcpInfo.dns2);
                addDns(dns1, BY_TAG_WIFI);
                addDns(dns2, BY_TAG_WIFI);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * net.dns属性获得DNS
     */
    private void rectifyBySystem() {
        // ERROR_IP is the default, so an absent property is rejected by addDns instead of being
        // added.
        String dns1 = PropertyUtils.get("net.dns1", ERROR_IP, CONSOLE_TIMEOUT);
        addDns(dns1, BY_TAG_SYSTEM);

        String dns2 = PropertyUtils.get("net.dns2", ERROR_IP, CONSOLE_TIMEOUT);
        addDns(dns2, BY_TAG_SYSTEM);
    }

    /**
     * Every caller here holds mDnsServer's lock, which is what guards the add.
     */
    private boolean addDns(String ip, String tag) {
        if (validateIp(ip)) {
            Log.i(TAG, "add " + ip + " by" + tag);
            mDnsServer.add(ip);
            return true;
        } else {
            Log.i(TAG, "error " + ip + " by " + tag);
            return false;
        }
    }

    private static String intToIPv4(int address) {
        return String.valueOf(address & 0xff) + '.' +
                ((address >> 8) & 0xff) + '.' +
                ((address >> 16) & 0xff) + '.' +
                ((address >> 24) & 0xff);
    }

    private static boolean validateIp(String ip) {
        return !TextUtils.isEmpty(ip) && !ip.equals(ERROR_IP);
    }

    /**
     * Holder idiom: the JVM creates INSTANCE once, thread-safely, on first access to this class.
     */
    static final class InstanceHolder {
        private static final DnsServerManager INSTANCE = new DnsServerManager();

        private InstanceHolder() {
        }
    }
}

/*
 * Reports whether the device has a usable IPv6 address, using two separate checks. One walks every
 * network interface that is up. The other reads the active connection's link properties through
 * reflection. Both checks drop loopback, link-local and wildcard addresses with the shared filter
 * and pass the text form of what remains to IPValidator. Any exception in either check gives
 * false, and no state is kept between calls.
 */
package com.tencent.qqmusic.module.common.network.ip

import android.content.Context
import android.net.ConnectivityManager
import android.net.LinkProperties
import android.os.Build
import java.net.InetAddress
import java.net.NetworkInterface

object IPTypeUtils {
    /**
     * 检测当前工作中的网络设备是否有 IPv6
     */
    fun activeNetWorkDevicesHaveIpV6(): Boolean {
        try {
            val interfaces = NetworkInterface.getNetworkInterfaces()
            while (interfaces.hasMoreElements()) {
                val ni = interfaces.nextElement()
                // Addresses on interfaces that are down are never considered.
                if (!ni.isUp) {
                    continue
                }

                for (addr in ni.interfaceAddresses) {
                    val address = addr.address
                    // 过滤掉 loopback/linkLocalAddress/anyLocalAddress
                    if (isReservedAddr(address)) {
                        continue
                    }
                    var ip = address.hostAddress
                    // A scoped address such as "2001:db8::1%wlan0" keeps only the part before '%',
                    // here "2001:db8::1", so the validator sees a bare address; a '%' at index 0
                    // is left in place.
                    val i = ip.indexOf('%')
                    if (i > 0) {
                        ip = ip.substring(0, i)
                    }

                    if (IPValidator.getInstance().isValidIPv6(ip)) {
                        // The first valid IPv6 address ends the whole scan.
                        return true
                    }
                }
            }
        } catch (e: Exception) {
            // ignore
        }

        return false
    }

    /**
     * 检测当前活动网络的 LinkProperties 中是否有 IPv6 地址
     */
    fun linkPropertiesHaveIpV6(context: Context): Boolean {
        // Below LOLLIPOP the check is not attempted and the result is false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                val cm =
                    context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                // Both hidden methods are found by reflection; if a lookup or call fails, the
                // catch returns false, and a null link-properties object (no active network) also
                // returns false.
                val getActiveLinkProperties =
                    ConnectivityManager::class.java.getDeclaredMethod("getActiveLinkProperties")
                val linkProperties = getActiveLinkProperties.invoke(cm) ?: return false

                val getAllAddresses = LinkProperties::class.java.getDeclaredMethod("getAllAddresses")
                (getAllAddresses.invoke(linkProperties) as List<InetAddress>).forEach { address ->
                    // 过滤掉 loopback/linkLocalAddress/anyLocalAddress
                    if (isReservedAddr(address)) {
                        // This only skips the current address; the loop goes on.
                        return@forEach
                    }
                    // Unlike the interface scan, no '%' suffix is stripped before validation here.
                    if (IPValidator.getInstance().isValidIPv6(address.hostAddress)) {
                        // Because forEach is inline, this returns true from the whole function.
                        return true
                    }
                }
            } catch (e: Exception) {
                // ignore
                return false
            }
        }
        return false
    }

    private fun isReservedAddr(address: InetAddress): Boolean {
        return address.isAnyLocalAddress || address.isLinkLocalAddress || address.isLoopbackAddress
    }
}

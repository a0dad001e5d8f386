package com.tencent.qqmusicplayerprocess.network.cgi.source;

import com.tencent.qqmusic.module.common.functions.Predicate;
import com.tencent.qqmusicplayerprocess.network.dns.source.BaseDnsSource;

import java.net.Inet4Address;
import java.net.InetAddress;

/** Addresses from the system resolver. */
public final class LocalDnsSource implements BaseDnsSource {
    public static final LocalDnsSource INSTANCE = new LocalDnsSource();

    private LocalDnsSource() {
    }

    /** Accepts IPv4 addresses only. */
    public static final class IPv4Filter implements Predicate<InetAddress> {
        public static final IPv4Filter INSTANCE = new IPv4Filter();

        @Override
        public boolean apply(InetAddress address) {
            return address instanceof Inet4Address;
        }
    }

    /** The first address the resolver gives for domain, or null. */
    public static String get(String domain) {
        return getFiltered(domain, null);
    }

    /** The first resolved address of domain that filter accepts (any when filter is null), or null. */
    public static String getFiltered(String domain, Predicate<InetAddress> filter) {
        try {
            for (InetAddress address : InetAddress.getAllByName(domain)) {
                if (filter == null || filter.apply(address)) {
                    return address.getHostAddress();
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    @Override
    public void onInit() {
    }

    @Override
    public void onReset() {
    }
}

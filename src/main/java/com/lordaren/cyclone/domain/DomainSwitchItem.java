package com.lordaren.cyclone.domain;

import java.util.Map;

/**
 * One server domain and its alternatives: the debug and test hosts that host types 1 and 2 switch
 * to, per-area hosts in params ("sz", "sh") that retries fall back to, a connection-test URL, and
 * further host types in extra (keyed by the type number as text).
 */
public final class DomainSwitchItem {
    public final String origin;
    public final String domain;
    public final String userSocket;
    public final String userH2;
    public final Map<String, String> params;
    public final Map<String, String> hostIps;
    public String conTest;
    public String testUrl;
    public final Map<String, String> extra;

    public DomainSwitchItem(String origin, String debug, String test, Map<String, String> params, String conTest,
                            Map<String, String> extra) {
        this.origin = origin;
        this.domain = origin;
        this.userSocket = debug;
        this.userH2 = test;
        this.params = params;
        this.hostIps = params;
        this.conTest = conTest;
        this.testUrl = conTest;
        this.extra = extra;
    }
}

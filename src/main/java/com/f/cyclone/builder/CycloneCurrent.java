package com.f.cyclone.builder;

/** The current user, read at each call. */
public interface CycloneCurrent {
    String uin();

    String uid();

    /** True or false to force IPv6 on or off; null to follow the access information. */
    Boolean forceUseIpv6();
}

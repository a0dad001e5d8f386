package com.lordaren.cyclone.domain;

import com.media.cyclone.Cyclone;

/** Looks up the configured switch item of a domain. */
public final class DomainSwitch {
    private DomainSwitch() {
    }

    public static DomainSwitchItem findByDomain(String domain) {
        return domain == null ? null : Cyclone.config.domainItems.get(domain);
    }
}

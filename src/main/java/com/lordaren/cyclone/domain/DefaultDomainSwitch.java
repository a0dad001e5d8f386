package com.lordaren.cyclone.domain;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

import java.util.HashMap;

@kotlin.Metadata(mv = {1, 1, 13}, d1 = {"\0$\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\r\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J$\u0010\t\u001a\u001e\u0012\u0004\u0012\u00020\u0004\u0012\u0004\u0012\u00020\u000b0\nj\u000e\u0012\u0004\u0012\u00020\u0004\u0012\u0004\u0012\u00020\u000b`\fH\u0007J<\u0010\r\u001a\u00020\u000b2\u0006\u0010\u000e\u001a\u00020\u00042\u0006\u0010\u000f\u001a\u00020\u00042\u0006\u0010\u0010\u001a\u00020\u00042\u0006\u0010\u0011\u001a\u00020\u00042\u0006\u0010\u0012\u001a\u00020\u00042\n\b\u0002\u0010\u0013\u001a\u0004\u0018\u00010\u0004H\u0003J\u0010\u0010\u0014\u001a\u00020\u000b2\u0006\u0010\u0015\u001a\u00020\u0004H\u0007J\u0018\u0010\u0016\u001a\u00020\u000b2\u0006\u0010\u0015\u001a\u00020\u00042\u0006\u0010\u0017\u001a\u00020\u0004H\u0007J\f\u0010\u0018\u001a\u00020\u000b*\u00020\u000bH\u0007R\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0006\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0007\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\b\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006\u0019"}, d2 = {"Lcom/lordaren/cyclone/domain/DefaultDomainSwitch;", "", "()V", "QM_DOMAIN_CON_TEST", "", "QM_DOMAIN_DEBUG", "QM_DOMAIN_SH", "QM_DOMAIN_SZ", "QM_DOMAIN_TEST", "get", "Ljava/util/HashMap;", "Lcom/lordaren/cyclone/domain/DomainSwitchItem;", "Lkotlin/collections/HashMap;", "init", "o", "d", "t", "sz", "sh", "conTest", "qmStrategy", "domain", "qmV6Strategy", "domain4", "generateConTest", "lib_release"})
public final class DefaultDomainSwitch {
    
    public static final com.lordaren.cyclone.domain.DefaultDomainSwitch INSTANCE = new com.lordaren.cyclone.domain.DefaultDomainSwitch();
    
    public static final java.util.HashMap<java.lang.String, com.lordaren.cyclone.domain.DomainSwitchItem> get() {
        return MapsKt.hashMapOf(
                TuplesKt.to("c.music.example", generateConTest(qmStrategy("c.music.example"))),
                TuplesKt.to("u.music.example", generateConTest(qmStrategy("u.music.example"))),
                TuplesKt.to("c6.music.example", generateConTest(qmV6Strategy("c6.music.example", "c.music.example"))),
                TuplesKt.to("u6.music.example", generateConTest(qmV6Strategy("u6.music.example", "u.music.example"))));
    }
    
    private static final com.lordaren.cyclone.domain.DomainSwitchItem qmStrategy(java.lang.String domain) {
        int dot = domain.indexOf('.');
        java.lang.String prefix = domain.substring(0, dot);
        java.lang.String suffix = domain.substring(dot + 1, domain.length());
        java.lang.String debug = java.lang.String.format("%sd.%s", prefix, suffix);
        java.lang.String test = java.lang.String.format("%st.%s", prefix, suffix);
        java.lang.String sz = java.lang.String.format("sz%s.%s", prefix, suffix);
        java.lang.String sh = java.lang.String.format("sh%s.%s", prefix, suffix);
        return newDomainItem(domain, debug, test, sz, sh, null);
    }
    
    // Debug and test hosts come from the IPv4 domain, the sz/sh hosts from the IPv6 one
    private static final com.lordaren.cyclone.domain.DomainSwitchItem qmV6Strategy(java.lang.String domain, java.lang.String domain4) {
        int dot = domain.indexOf('.');
        java.lang.String prefix = domain.substring(0, dot);
        java.lang.String suffix = domain.substring(dot + 1, domain.length());
        int dot4 = domain4.indexOf('.');
        java.lang.String prefix4 = domain4.substring(0, dot4);
        java.lang.String suffix4 = domain4.substring(dot4 + 1, domain4.length());
        java.lang.String debug = java.lang.String.format("%sd.%s", prefix4, suffix4);
        java.lang.String test = java.lang.String.format("%st.%s", prefix4, suffix4);
        java.lang.String sz = java.lang.String.format("sz%s.%s", prefix, suffix);
        java.lang.String sh = java.lang.String.format("sh%s.%s", prefix, suffix);
        return newDomainItem(domain, debug, test, sz, sh, null);
    }
    
    private static final com.lordaren.cyclone.domain.DomainSwitchItem generateConTest(com.lordaren.cyclone.domain.DomainSwitchItem item) {
        item.conTest = java.lang.String.format("https://%s/connectiontest", item.origin);
        return item;
    }
    
    private static final com.lordaren.cyclone.domain.DomainSwitchItem newDomainItem(java.lang.String o, java.lang.String d, java.lang.String t, java.lang.String sz, java.lang.String sh, java.lang.String conTest) {
        return new com.lordaren.cyclone.domain.DomainSwitchItem(o, d, t, MapsKt.mapOf(TuplesKt.to("sz", sz), TuplesKt.to("sh", sh)), conTest, null);
    }
    
    private DefaultDomainSwitch() {
        super();
    }
}

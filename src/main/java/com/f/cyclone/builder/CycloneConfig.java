package com.f.cyclone.builder;

import com.lordaren.cyclone.domain.DomainSwitchItem;
import com.network.cyclone.builder.config.FrozenConfig;
import com.network.cyclone.builder.config.RetryConfig;
import com.net.cyclone.builder.params.CommonParamsHandler;
import com.tencent.qqmusiccommon.cgiconfig.CgiUrl;

import java.util.HashMap;
import java.util.Map;

/**
 * Where the network layer sends its requests and how. Every URL hangs off one server base URL:
 * the system property "cyclone.server" (e.g. http://127.0.0.1:8080), else
 * http://127.0.0.1:PORT with PORT from the system property "cyclone.server.port" (default 8080).
 * The base is read when the config is created, that is when the network layer is first used.
 */
public final class CycloneConfig {
    public final String server = serverBase();
    public CgiUrl normalUrl = new CgiUrl(server + "/cgi-bin/module.fcg");
    public CgiUrl secureUrl = new CgiUrl(server + "/cgi-bin/module_secure.fcg");
    public CgiUrl accessCgi = new CgiUrl(server + "/cgi-bin/access.fcg");
    public CgiUrl[] cgiUrls = {normalUrl, secureUrl, accessCgi};
    public String connectTestUrl = server + "/connectiontest";
    public String imgTestUrl = server + "/probe/img.png";
    public String[] thirdTestUrls = {server + "/probe/third"};
    public long cid = 0;
    /** Switch items by the domain named in a request URL (host types and per-area hosts). */
    public final Map<String, DomainSwitchItem> domains = new HashMap<>();
    public final Map<String, DomainSwitchItem> domainItems = domains;
    public final Map<String, DomainSwitchItem> domainSwitchMap = domains;
    public boolean signEnabled = false;
    public boolean formatEnabled = true;
    public boolean useSystemProxy = false;
    public boolean enableTimeoutStrategy = true;

    public FrozenConfig frozenConfig = new FrozenConfig();
    public RetryConfig retryConfig = new RetryConfig();
    public CommonParamsHandler paramsHandler;

    private static String serverBase() {
        String base = System.getProperty("cyclone.server");
        if (base == null || base.isEmpty()) {
            base = "http://127.0.0.1:" + System.getProperty("cyclone.server.port", "8080");
        }
        return base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
    }
}

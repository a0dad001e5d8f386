package com.tencent.qqmusicplayerprocess.network.dns;

import com.tencent.qqmusic.module.common.cache.SimpleSp;
import com.tencent.qqmusic.module.common.network.NetworkChangeInterface;
import com.tencent.qqmusic.module.common.network.NetworkStatusManager;
import com.tencent.qqmusic.module.common.network.ip.IPValidator;
import com.tencent.qqmusic.module.common.network.schedule.DomainScheduler;
import com.tencent.qqmusiccommon.cgi.request.MusicRequest;

import java.net.InetAddress;

import k.c.a.a.StringUtils;
import k.m.t.a.l.RequestSender;
import k.m.t.a.m.CgiRetryStrategy;
import k.m.t.a.n.CgiAccessExpress;
import k.m.t.a.n.CgiDnsScheduler;
import k.n.b.Log2;
import k.n.b.b.DomainConfig;
import k.n.b.b.TaskRunner;
import k.n.b.i.DomainEntry;
import k.n.b.i.DomainRegistry;

import o.o2.h_2;
import o.y;
import o.y2.a0;

import u.d.a.d;
import u.d.a.e;

@y(bv = {1, 0, 3}, d1 = "\0B\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0003\n\u0002\u0010\u000e\n\u0002\b\u0006\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u000b\n\u0002\b\u000e\n\u0002\u0018\u0002\n\0\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u001a\u0010\u0010\u001a\u000e\u0018\u00010\u0011R\b\u0012\u0004\u0012\u00020\b0\u00122\u0006\u0010\u0013\u001a\u00020\bJ\u0016\u0010\u0014\u001a\u00020\u00152\u0006\u0010\u0016\u001a\u00020\u00172\u0006\u0010\u0013\u001a\u00020\bJ\u0018\u0010\u0014\u001a\u00020\u00152\u0006\u0010\u0018\u001a\u00020\b2\u0006\u0010\u0019\u001a\u00020\u0004H\u0002J\u0012\u0010\u001a\u001a\u0004\u0018\u00010\b2\u0006\u0010\u001b\u001a\u00020\bH\u0002J\u0010\u0010\u001c\u001a\u00020\u00152\u0006\u0010\u001b\u001a\u00020\bH\u0002J\b\u0010\u001d\u001a\u00020\u0015H\u0016J\b\u0010\u001e\u001a\u00020\u0015H\u0016J\b\u0010\u001f\u001a\u00020\u0015H\u0016J\u001a\u0010 \u001a\u00020\b2\u0006\u0010\u0013\u001a\u00020\b2\b\u0010\u001b\u001a\u0004\u0018\u00010\bH\u0007J\u0006\u0010!\u001a\u00020\u0015J\b\u0010\"\u001a\u00020\bH\u0016J\b\u0010#\u001a\u00020\u0015H\u0002J\u000e\u0010$\u001a\u00020\u00152\u0006\u0010%\u001a\u00020&R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0006\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0007\u001a\u00020\bX\u0086T\u00a2\u0006\u0002\n\0R\u0014\u0010\t\u001a\u00020\bX\u0086T\u00a2\u0006\b\n\0\u0012\u0004\b\n\u0010\u0002R\u000e\u0010\u000b\u001a\u00020\bX\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\f\u001a\u00020\bX\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\r\u001a\u00020\bX\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\u000e\u001a\u00020\u000fX\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006'", d2 = {"Lcom/tencent/qqmusicplayerprocess/network/dns/CgiDnsManager;",
        "Lcom/tencent/qqmusic/module/common/network/NetworkChangeInterface;", "()V", "DIFF_DEC", "", "DIFF_INC",
        "DIFF_LOCAL_INIT", "IP_DEFAULT", "", "IP_INET", "IP_INET$annotations", "SP_KEY_RESP", "SP_NAME", "TAG",
        "scheduler", "Lcom/tencent/qqmusicplayerprocess/network/dns/CgiDnsScheduler;", "best",
        "Lcom/tencent/qqmusic/module/common/network/schedule/DomainScheduler$DomainInfo;",
        "Lcom/tencent/qqmusic/module/common/network/schedule/DomainScheduler;", "url", "feedBack", "", "succeed", "",
        "ip", "arg", "fetchByInetAddress", "domain", "fetchInetToUpdate", "onConnectMobile", "onConnectWiFi",
        "onDisconnect", "replaceDomain", "request", "toString", "updateLocalDns", "updateScheduler", "bean",
        "Lcom/tencent/qqmusicplayerprocess/network/dns/CgiAccessExpress;", "lib_release"}, k = 1, mv = {1, 1, 13})
public final class CgiDnsManager implements NetworkChangeInterface {
    public static final int DIFF_DEC = -2;
    public static final int DIFF_INC = 1;
    public static final int DIFF_LOCAL_INIT = 4;
    @d
    public static final String IP_DEFAULT = "default";
    @d
    public static final String IP_INET = "inet";
    public static final CgiDnsManager INSTANCE;
    public static final String SP_KEY_RESP = "CgiDnsManagerResp";
    public static final String SP_NAME = "CgiDnsManagerSP";
    public static final String TAG = "CgiDnsManager";

    public static volatile CgiDnsScheduler scheduler;

    private final void feedBack(String ip, int arg) {
        scheduler.feedBack(ip, arg);
    }

    private final void fetchInetToUpdate(String domain) {
        final String ip = this.fetchByInetAddress(domain);
        if (ip != null) {
            final DomainScheduler<String> domainScheduler = scheduler.getSchedulers().get(domain);
            if (domainScheduler != null) {
                domainScheduler.add(ip, "inet");
            }
            scheduler.feedBack(ip, CgiDnsManager.DIFF_LOCAL_INIT);
            Log2.LOG.info("CgiDnsManager", StringUtils.concat("[updateLocalDns] ", domain, " to ", ip));
        }
    }

    private final void updateLocalDns() {
        for (final DomainEntry domainEntry : DomainConfig.domains.values()) {
            fetchInetToUpdate(domainEntry.domain);
            if (domainEntry.regionDomains != null) {
                final String s = domainEntry.regionDomains.get("sz");
                if (s != null) {
                    CgiDnsManager.INSTANCE.fetchInetToUpdate(s);
                }
            }
            if (domainEntry.regionDomains == null) {
                continue;
            }
            final String s2 = domainEntry.regionDomains.get("sh");
            if (s2 == null) {
                continue;
            }
            CgiDnsManager.INSTANCE.fetchInetToUpdate(s2);
        }
    }

    private final String fetchByInetAddress(String domain) {
        try {
            final InetAddress address = InetAddress.getByName(domain);
            if (address != null) {
                return address.getHostAddress();
            }
            return null;
        } catch (Throwable t) {
            Log2.LOG.info("CgiDnsManager", StringUtils.concat("[fetchByInetAddress] ", domain, " failed: ", t.toString()));
            return null;
        }
    }

    public final synchronized void request() {
        scheduler = new CgiDnsScheduler();
        SimpleSp.get("CgiDnsManagerSP").clear();
        RequestSender.get().send(MusicRequest.forUrl(DomainConfig.accessUrl), new CgiDnsManager$request$1());
    }

    @Override
    public void onConnectMobile() {
        this.request();
    }

    @Override
    public void onConnectWiFi() {
        this.request();
    }

    @Override
    public void onDisconnect() {
    }

    @d
    @Override
    public String toString() {
        return StringUtils.builder("now print CgiDnsManager status:\n").append(CgiDnsManager.scheduler).toString();
    }

    public final void feedBack(final boolean succeed, @d final String url) {
        final String domain = CgiRetryStrategy.getDomain(url);
        if (!IPValidator.getInstance().isValid(domain)) {
            return;
        }
        this.feedBack(domain, succeed ? 1 : -2);
    }

    @d
    @h_2
    public static final String replaceDomain(@d String url, @e final String domain) {
        if (domain != null) {
            final String oldDomain = CgiRetryStrategy.getDomain(url);
            final String replaced = a0.a(url, oldDomain, domain, false, 4, (Object) null);
            if (replaced != null) {
                url = replaced;
            }
        }
        return url;
    }

    public final synchronized void updateScheduler(@d final CgiAccessExpress bean) {
        final DomainEntry cEntry = DomainRegistry.find("c.y.qq.com");
        if (cEntry != null) {
            CgiDnsManager.scheduler.update(cEntry.domain, bean.getCyDefault(), "default");
            if (cEntry.regionDomains != null) {
                final String s = cEntry.regionDomains.get("sz");
                if (s != null) {
                    CgiDnsManager.scheduler.update(s, bean.getCySz(), "sz");
                }
            }
            if (cEntry.regionDomains != null) {
                final String s2 = cEntry.regionDomains.get("sh");
                if (s2 != null) {
                    CgiDnsManager.scheduler.update(s2, bean.getCySh(), "sh");
                }
            }
        }
        final DomainEntry uEntry = DomainRegistry.find("u.y.qq.com");
        if (uEntry != null) {
            CgiDnsManager.scheduler.update(uEntry.domain, bean.getUyDefault(), "default");
            if (uEntry.regionDomains != null) {
                final String s3 = uEntry.regionDomains.get("sz");
                if (s3 != null) {
                    CgiDnsManager.scheduler.update(s3, bean.getUySz(), "sz");
                }
            }
            if (uEntry.regionDomains != null) {
                final String s4 = uEntry.regionDomains.get("sh");
                if (s4 != null) {
                    CgiDnsManager.scheduler.update(s4, bean.getUySh(), "sh");
                }
            }
        }
        this.updateLocalDns();
    }

    @e
    public final DomainScheduler<String>.DomainInfo best(@d final String url) {
        return CgiDnsManager.scheduler.best(CgiRetryStrategy.getDomain(url));
    }

    // 不声明受检异常地重新抛出
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        INSTANCE = new CgiDnsManager();
        CgiDnsManager.scheduler = new CgiDnsScheduler();
        NetworkStatusManager.observer().register(CgiDnsManager.INSTANCE);
        TaskRunner.get().run(CgiDnsManager$SpLoader.INSTANCE);
    }
}

/*
 * Keeps, for each network, a scheduler of candidate IPs per domain. Entries come in through setIp
 * (fetchInetToUpdate is one caller), get scored through feedBack using the retry settings, and are
 * saved to a per-network store at most once every two hours. The static initializer registers for
 * network callbacks and queues InitRunnable on the shared background pool. When WiFi or mobile
 * connects, a ResetRunnable is queued on the same pool; under the shared lock it may save the old
 * entries, then swaps in a fresh scheduler, clears the factory's IP map and reads the cache for
 * the new network id. The scheduler is replaced as a whole, never reset in place, so a task that
 * captured the old instance keeps working on it.
 */
package com.tencent.qqmusicplayerprocess.network.cgi;

import android.text.TextUtils;

import com.media.cyclone.Cyclone;
import com.media.cyclone.CycloneLog;
import com.media.cyclone.CycloneAsync;
import com.f.cyclone.builder.CycloneStatus;
import com.network.cyclone.builder.config.RetryConfig;
import com.tencent.qqmusic.module.common.functions.Predicate;
import com.tencent.qqmusic.module.common.network.NetworkChangeInterface;
import com.tencent.qqmusic.module.common.network.NetworkStatusManager;
import com.tencent.qqmusic.module.common.network.ip.IPValidator;
import com.tencent.qqmusic.module.common.network.schedule.DnsScheduler;
import com.tencent.qqmusic.module.common.network.schedule.DomainInfo;
import com.tencent.qqmusic.module.common.network.schedule.DomainScheduler;
import com.tencent.qqmusic.module.common.sp.SimpleSp;
import com.tencent.qqmusic.module.common.thread.PriorityThreadPool;
import com.tencent.qqmusic.module.common.url.HostUtil;
import com.tencent.qqmusic.module.common.url.UrlUtil;
import com.tencent.qqmusicplayerprocess.network.dns.source.BaseDnsSource;
import com.tencent.qqmusicplayerprocess.network.cgi.source.LocalDnsSource;
import com.tencent.qqmusicplayerprocess.network.dns.source.MusicCgiDns;
import com.tencent.qqmusicplayerprocess.network.dns.source.TencentDNS;

import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** Dns管理,进行dns请求，缓存管理 */
public final class CgiDnsManager implements NetworkChangeInterface {
  public static final CgiDnsManager INSTANCE = new CgiDnsManager();
  
  // feedback state -> score handed to the scheduler
  private static final HashMap<Integer, Integer> diffStateMap;
  
  /**
   * Minimum gap between automatic saves triggered by feedBack, set to two hours (7,200,000 ms)
   * below.
   */
  private static final long CACHE_INTERVAL;
  
  /**
   * Each source gets onInit at startup and onReset on every reset, in the order MusicCgiDns,
   * TencentDNS, LocalDnsSource.
   */
  private static final ArrayList<BaseDnsSource> sources;
  
  /**
   * Held by reset and InitRunnable, so a network reset and the startup cache read never
   * interleave.
   */
  private static final Object lock;
  
  private static final DomainInfoFactory factory;
  
  private static final DnsCache cache;
  
  /**
   * Taken from Cyclone.thread.single, so other users of that field share this same pool instance.
   */
  private static final PriorityThreadPool bg;
  
  /**
   * Volatile because reset replaces it from the background pool while other threads read it.
   */
  public static volatile DnsScheduler scheduler;
  
  /**
   * Network id the current scheduler belongs to; resetNetwork compares it with the observer's id
   * to detect a change.
   */
  private static volatile String currentNetId;
  
  /**
   * Starts at class load, so the first automatic save comes only after two hours of feedback.
   */
  private static long lastAutoCacheTime;
  
  public static final Predicate<DomainInfo> isV4Domain;
  
  static {
    RetryConfig retryConfig = Cyclone.config.retryConfig;
    int successRetry = retryConfig.successRetry;
    int failRetry = retryConfig.failRetry;
    int timeoutRetry = retryConfig.timeoutRetry;
    CycloneLog.INSTANCE.info("CgiDnsManager", "[diffStateMap] s:" + successRetry + " f:" + failRetry + " t:" + timeoutRetry);
    // States 0, 1 and 4 score successRetry, 2 scores failRetry and 3 scores timeoutRetry; feedBack
    // turns any other state into a score of 0.
    diffStateMap = MapsKt.hashMapOf(
        TuplesKt.to(0, successRetry), 
        TuplesKt.to(1, successRetry), 
        TuplesKt.to(4, successRetry), 
        TuplesKt.to(2, failRetry), 
        TuplesKt.to(3, timeoutRetry));
    CACHE_INTERVAL = TimeUnit.HOURS.toMillis(2L);
    sources = CollectionsKt.arrayListOf(new BaseDnsSource[] { MusicCgiDns.INSTANCE, TencentDNS.INSTANCE, LocalDnsSource.INSTANCE });
    lock = new Object();
    factory = new DomainInfoFactory();
    cache = new DnsCache();
    CycloneAsync thread = Cyclone.thread;
    PriorityThreadPool priorityThreadPool;
    // Locking on the shared thread holder means the single pool is created at most once, even if
    // several initializers race.
    synchronized (thread) {
      priorityThreadPool = thread.single;
      if (priorityThreadPool == null) {
        priorityThreadPool = new PriorityThreadPool("cyclone-single", 1, 10);
        thread.single = priorityThreadPool;
      }
    }
    bg = priorityThreadPool;
    scheduler = new DnsScheduler();
    currentNetId = NetworkStatusManager.observer().getNetworkId();
    lastAutoCacheTime = System.currentTimeMillis();
    isV4Domain = IPv4Predicate.INSTANCE;
    // Registration comes after every field above is set, because a network callback can call
    // scheduleReset, which uses bg and the scheduler.
    NetworkStatusManager.observer().register(INSTANCE);
    bg.run(InitRunnable.INSTANCE);
  }
  
  private CgiDnsManager() {}
  
  public static final DnsCache getCache() {
    return cache;
  }
  
  public static final Object getLock() {
    return lock;
  }
  
  public static final String getCurrentNetId() {
    return currentNetId;
  }
  
  public static final ArrayList<BaseDnsSource> getSources() {
    return sources;
  }
  
  /**
   * Sources are reset on every call, even when resetNetwork skips the swap because the network id
   * is unchanged.
   */
  public static void reset(boolean force, boolean cacheCurrent) {
    synchronized (lock) {
      INSTANCE.resetNetwork(force, cacheCurrent);
      for (BaseDnsSource source : sources)
        source.onReset(); 
    } 
  }
  
  /**
   * When IPv6 is off, only an IPv4 answer from the local lookup is used. The result is stored as a
   * non-cached entry with area unknown and source local, then fed back with state 0, which scores
   * successRetry.
   */
  public static void fetchInetToUpdate(String domain) {
    boolean filtered = !CycloneStatus.useIPv6();
    if (domain == null)
      return; 
    String ip;
    if (filtered) {
      ip = LocalDnsSource.getFiltered(domain, LocalDnsSource.IPv4Filter.INSTANCE);
    } else {
      ip = LocalDnsSource.get(domain);
    } 
    if (ip == null)
      return; 
    DomainInfo domainInfo = (new DomainInfo(ip)).area("unknown").source("local");
    setIp(domain, domainInfo, false);
    INSTANCE.feedBack(0, ip);
  }
  
  /**
   * Only hosts that IPValidator accepts reach the scheduler; any other host is dropped by
   * feedBack.
   */
  public final void feedBackByUrl(int state, String url) {
    feedBack(state, UrlUtil.getDomain(url));
  }
  
  public final void feedBack(int state, String ip) {
    if (!IPValidator.getInstance().isValid(ip))
      return; 
    // For example, state 2 looks up failRetry, while state 9 has no entry, so the score becomes 0.
    Number retryScore = diffStateMap.get(Integer.valueOf(state));
    int score = (retryScore == null) ? 0 : retryScore.intValue();
    scheduler.feedBack(ip, score);
    CycloneLog.INSTANCE.debug("CgiDnsManager", "[feedBack] " + ip + " " + state + " " + score + " ");
    tryAutoCache();
  }
  
  /**
   * Changes only an entry already in factory.cacheMap for this IP; an unknown IP, or a null
   * argument, is ignored.
   */
  public static void setArea(String ip, String area) {
    if (ip != null && area != null)
      if (IPValidator.getInstance().isValid(ip)) {
        DomainInfo info = factory.cacheMap.get(ip);
        if (info == null)
          return; 
        if (!TextUtils.equals(info.area, area)) {
          CycloneLog.INSTANCE.info("CgiDnsManager", "[setArea] " + ip + " to " + area);
          info.area = area;
        } 
      }  
  }
  
  /**
   * A disconnect only clears access info; only a new WiFi or mobile connection also schedules a
   * reset.
   */
  @Override
  public final void onDisconnect() {
    MusicCgiDns.INSTANCE.clearAccessInfo();
  }
  
  @Override
  public final void onConnectWiFi() {
    MusicCgiDns.INSTANCE.clearAccessInfo();
    scheduleReset();
  }
  
  @Override
  public final void onConnectMobile() {
    MusicCgiDns.INSTANCE.clearAccessInfo();
    scheduleReset();
  }
  
  @Override
  public final String toString() {
    return String.valueOf(scheduler);
  }
  
  /**
   * domainInfo.domain carries the IP, as in fetchInetToUpdate, and must pass validation.
   * domainInfo itself must be non-null, because it is dereferenced. The object stored is the one
   * factory.match returns, not the argument.
   */
  public static void setIp(String domain, DomainInfo domainInfo, boolean fromCache) {
    if (domain == null || TextUtils.isEmpty(domainInfo.domain) || !IPValidator.getInstance().isValid(domainInfo.domain))
      return; 
    DomainInfo info = factory.match(domainInfo, fromCache);
    scheduler.set(domain, info);
    CycloneLog.INSTANCE.info("CgiDnsManager", "[setIp] " + domain + " to " + info);
  }
  
  private final void tryAutoCache() {
    long cur = System.currentTimeMillis();
    // For example, with the last save at 0, a call at 7,200,001 ms saves, while a call at exactly
    // 7,200,000 ms does not.
    if (cur - lastAutoCacheTime > CACHE_INTERVAL) {
      CycloneLog.INSTANCE.info("CgiDnsManager", "[tryAutoCache]");
      lastAutoCacheTime = cur;
      saveCache();
    } 
  }
  
  // Writes every domain entry of the current scheduler into the per-network store.
  private static void saveCache() {
    // Both values are captured on the calling thread, so a reset queued later still writes the old
    // scheduler under the old network id.
    final String id = currentNetId;
    final DnsScheduler current = scheduler;
    bg.run(new Runnable() {
          @Override
          public final void run() {
            CycloneLog.INSTANCE.debug("DnsCache", "[cache] id:" + id);
            Map<String, DomainScheduler> map = current.map();
            // One store per network, holding keys of the form domain + "#-" + IP with the entry's
            // JSON as the value.
            SimpleSp sp = SimpleSp.ipc("DnsCache#-" + id);
            for (Map.Entry<String, DomainScheduler> entry : map.entrySet()) {
              for (DomainInfo item : entry.getValue().list()) {
                String key = entry.getKey() + "#-" + item.domain;
                String value = DnsCache.toJson(item);
                sp.setString(key, value);
                CycloneLog.INSTANCE.debug("DnsCache", "[cache] key:" + key + " value:" + value);
              } 
            } 
            CycloneLog.INSTANCE.debug("DnsCache", "[cache] finish");
          }
        });
  }
  
  private final void resetNetwork(boolean force, boolean cacheCurrent) {
    String current = NetworkStatusManager.observer().getNetworkId();
    String last = currentNetId;
    // Network callbacks pass force false, so a reconnect to the same network id keeps the existing
    // scheduler.
    if (force || !TextUtils.equals(current, last)) {
      // Must run before currentNetId changes below, because saveCache reads that field to pick the
      // store.
      if (cacheCurrent)
        saveCache(); 
      scheduler = new DnsScheduler();
      currentNetId = current;
      factory.cacheMap.clear();
      cache.read(current);
      CycloneLog.INSTANCE.debug("CgiDnsManager", "[reset] after cache.read:" + scheduler);
    } 
  }
  
  /**
   * A null domain returns the url unchanged. Otherwise every exact-case occurrence of the url's
   * host text is replaced by the domain as formatted by HostUtil.formatIPv6Bracket.
   */
  public static final String replaceDomain(String url, String domain) {
    return (domain == null) ? url : StringsKt.replace(url, UrlUtil.getDomain(url), HostUtil.formatIPv6Bracket(domain), false);
  }
  
  /**
   * Returns the first entry in the domain scheduler's list order that passes the filter. It
   * returns null if the domain is unknown or no entry passes, and also whenever filter is null.
   */
  public static DomainInfo findBest(DnsScheduler dnsScheduler, String domain, Predicate<DomainInfo> filter) {
    DomainScheduler domainScheduler = dnsScheduler.get(domain);
    if (domainScheduler != null) {
      List<DomainInfo> list = domainScheduler.list();
      if (list != null) {
        for (DomainInfo domainInfo : list) {
          if (filter != null && filter.apply(domainInfo))
            return domainInfo; 
        } 
      } 
    } 
    return null;
  }
  
  // Schedules a reset with the default arguments on the background pool.
  private static void scheduleReset() {
    bg.run(new ResetRunnable(false, true));
  }
}

/*
 * Downloads one URL over HTTP GET with retries. performDownload repeats tryFastDownload until an
 * attempt succeeds or canRetry() refuses. Each attempt chooses the address to contact: a test-host
 * IP, a DNS-resolved IP, an extra-retry URL or the plain URL. It then sends requests, following
 * 302 redirects by hand and adding headers and a Range, and maps each exception to a numeric
 * failure reason. Afterwards it updates per-domain DNS failure counts, records strategy results,
 * logs and reports. In target-size mode another thread extends the wanted range through
 * setTargetSize, which wakes the request loop through the shared targetLock and targetNotified
 * flag.
 */
package com.tencent.qqmusic.qzdownloader.downloader.impl;

import android.content.Context;
import android.os.PowerManager;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.qqmusic.module.common.connect.RetryStrategy;
import com.tencent.qqmusic.module.common.http.HttpConnectionBuilder;
import com.tencent.qqmusic.module.common.http.HttpHeader;
import com.tencent.qqmusic.module.common.http.HttpUtil;
import com.tencent.qqmusic.module.common.http.ProxyOption;
import com.tencent.qqmusic.module.common.network.ip.IPValidator;
import com.tencent.qqmusic.module.common.thread.PriorityThreadPool;
import com.tencent.qqmusic.module.common.thread.ThreadUtil;
import com.tencent.qqmusic.module.common.url.HostUtil;
import com.tencent.qqmusic.module.common.url.UrlUtil;
import com.tencent.qqmusic.qzdownloader.DownloadManager2;
import com.tencent.qqmusic.qzdownloader.QzDownloaderConfig;
import com.tencent.qqmusic.qzdownloader.downloader.DownloadReport;
import com.tencent.qqmusic.qzdownloader.downloader.DownloadResult;
import com.tencent.qqmusic.qzdownloader.downloader.common.IPInfo;
import com.tencent.qqmusic.qzdownloader.downloader.common.UrlUtils;
import com.tencent.qqmusic.qzdownloader.downloader.strategy.DownloadGlobalStrategy;
import com.tencent.qqmusic.qzdownloader.downloader.strategy.PortConfigStrategy;
import com.tencent.qqmusic.qzdownloader.module.common.DnsService;
import com.tencent.qqmusic.qzdownloader.module.common.NetworkMonitor;
import com.tencent.qqmusic.qzdownloader.module.network.ProxyManager;
import com.tencent.qqmusic.qzdownloader.module.log.DownloadLog;
import com.tencent.qqmusic.qzdownloader.module.log.DownloaderEnv;
import com.tencent.qqmusic.qzdownloader.util.NetworkUtil;
import com.tencent.qqmusic.qzdownloader.util.url.UrlHelper;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;

class FastDownloadTask extends DownloadTask {
    /**
     * Set from primaryStrategyInfo on every attempt and fed into the ProxyOption and the log line.
     */
    private boolean allowProxy;
    /**
     * URL actually requested by the latest attempt. Its host may be replaced by an IP, or the
     * whole URL swapped for an extra-retry URL. It is reported as finalUrl, and its host is
     * compared with urlHash to tell whether an IP was used.
     */
    private String currentUrl;
    private boolean useConfigApn;
    /**
     * Passed to replaceFirst, so it is treated as a regular expression; when null, the URL keeps
     * its host.
     */
    private String hostPattern;
    private String referer;
    /**
     * Taken at construction, so totalDuration and waitDuration in the report span every retry,
     * plus any time before performDownload runs.
     */
    private final long startUptime = SystemClock.uptimeMillis();

    /**
     * Only forwards to DownloadTask; the per-URL values are filled in by prepare.
     */
    FastDownloadTask(Context context, String url,
                     String path, boolean needCompleted) {
        super(context, url, path, needCompleted);
    }

    /**
     * Derives per-URL values from getUrl(). tryFastDownload later reads hostPattern and customPort
     * when putting an IP into the URL, and referer for the Referer header and the report.
     */
    @Override
    protected final void prepare() {
        this.hostPattern = UrlUtils.getHostPattern(getUrl());
        this.customPort = UrlUtils.getCustomPort(getUrl());
        this.referer = UrlHelper.getReferer(getUrl());
    }

    /**
     * Time spent in connectWithRedirect on the latest request, including any redirect hops; it
     * goes into the report and the log.
     */
    private long connectCost = 0;
    private int connectRetryCount = 0;
    private long requestCost = 0;
    private int requestCount = 0;
    private long sendCost = 0;
    private long receiveCost = 0;
    private int taskId = 0;
    /**
     * Set when a 416 arrives and never cleared here, so every later pass and retry of this task
     * sends no Range header.
     */
    private boolean rangeNotSatisfiable = false;
    /**
     * Port named in the original URL, or 0. When positive, it overrides the strategy IP's port in
     * the IP-replacement branch.
     */
    private int customPort = 0;
    /**
     * Reset at the start of each attempt, then extended with the content size and last elapsed
     * time for the log line.
     */
    private String receiveLog = "";
    private PowerManager.WakeLock wakeLock = null;
    private long wakeLockTime = 0;

    /**
     * Bytes the caller currently wants; a request ends at targetSize - 1. Integer.MAX_VALUE means
     * open-ended: ranges have no end and the loop stops after one pass.
     */
    long targetSize = 0;
    /**
     * When true, a successful pass does not end the attempt; the loop keeps requesting further
     * ranges as targetSize grows.
     */
    boolean waitForTargetSize = false;
    private final Object targetLock = new Object();
    /**
     * Latched notify flag. A notify that arrives while no thread is waiting is remembered, so
     * awaitTargetSize returns at once instead of blocking.
     */
    private boolean targetNotified = false;

    /**
     * Besides the base abort, sets the flag and notifies targetLock, so a thread blocked in
     * awaitTargetSize wakes and the loop re-checks its exit condition.
     */
    @Override
    public void abort() {
        super.abort();
        synchronized (this.targetLock) {
            logInfo("FastDownloadTask", "notify by abort");
            this.targetNotified = true;
            this.targetLock.notify();
        }
    }

    /**
     * Same wake-up as abort, so a pending target-size wait does not keep a cancelled task blocked.
     */
    @Override
    public void cancel() {
        super.cancel();
        synchronized (this.targetLock) {
            logInfo("FastDownloadTask", "notify by cancel");
            this.targetNotified = true;
            this.targetLock.notify();
        }
    }

    /**
     * Always notifies, even when the size is unchanged, so a waiting download issues another range
     * request. A notify sent while no thread is waiting is kept for the next wait in the same
     * pass. The lastTargetSize comparison in tryFastDownload is what catches size changes made
     * during a pass.
     */
    final void setTargetSize(long size) {
        if (targetSize != size) {
            logInfo("FastDownloadTask", "change target size to " + size);
        }
        this.targetSize = size;
        synchronized (this.targetLock) {
            this.targetNotified = true;
            this.targetLock.notify();
        }
    }

    /**
     * Waits at most once, and only if no notify has been latched since the loop last cleared the
     * flag. It clears the flag after waking. Returns false only on interrupt; the flag then stays
     * set, and false ends the request loop unless targetSize already changed.
     */
    private boolean awaitTargetSize() {
        synchronized (this.targetLock) {
            try {
                logInfo("FastDownloadTask", "start wait from " + this.downloadOffset);
                // Checking the flag first catches a setTargetSize, abort or cancel that ran after
                // the flag was cleared but before this wait began.
                if (!this.targetNotified) {
                    this.targetLock.wait();
                }
                this.targetNotified = false;
                logInfo("FastDownloadTask", "finish wait");
                return true;
            } catch (InterruptedException ignored) {
                return false;
            }
        }
    }

    /**
     * Releases only a lock that is currently held. Any exception is logged and swallowed, so the
     * finally block that calls this cannot replace the download's own exception.
     */
    private void releaseWakeLock() {
        try {
            if (null != wakeLock && wakeLock.isHeld()) {
                wakeLock.release();

                logInfo("FastDownloadTask", "releaseWakeLock " + "FastDownloadTask" + " time at "
                        + wakeLockTime + " for " + (System.currentTimeMillis() - wakeLockTime));
            }
        } catch (Exception e) {
            logError("FastDownloadTask", "releasePower", e);
        }
    }

    /**
     * Loops attempts until one returns true. Each pass copies the retry counters into the result,
     * backs off, and then calls tryFastDownload.
     */
    @Override
    public void performDownload(PriorityThreadPool.JobContext jc,
                                DownloadResult result) {
        // Hash of the URL and this result object; each attempt's report carries it as its id.
        this.taskId = Utils.hashOf(new Object[]{getUrl(), result});
        logInfo("FastDownloadTask", "start execute task: " + getUrl());

        boolean ret = false;

        //重试逻辑
        while (!ret && canRetry()) {
            result.retryTotalCount = getRetryCount();
            result.retryMaxCount = getMaxRetryCount();

            // Backoff starts after the third retry and doubles each time. With rate 500, retry
            // count 4 sleeps 2^1*500 = 1000 ms, count 5 sleeps 2000 ms and count 6 sleeps 4000 ms.
            // A count of 3 or less, or a rate of 0 or less, gives no sleep.
            long rate = config.retryStrategy.exponentialBackoffTime;
            if (rate > 0 && getRetryCount() > 3) {
                ThreadUtil.safeSleep((int) Math.pow(2, getRetryCount() - 3) * rate);
            }

            // Without a network the loop only pauses one second; the attempt still runs and fails
            // on its own.
            if (!NetworkUtil.isNetworkAvailable(this.mContext)) {
                ThreadUtil.safeSleep(1000);
            }

            ret = tryFastDownload(jc, result);

            QzDownloaderConfig.ensureInit();
            result.getContent();
        }

        if (ret && !TextUtils.isEmpty(httpDnsIp) && !httpDnsIp.equals(UrlUtils.getHost(currentUrl))) {
            /**
             * 下载成功了，但是走的是httpDns ip
             */
            result.mErrorHttpDnsIp = httpDnsIp;
        }
    }

    /**
     * Last IP obtained through DnsService by any attempt of this task; an attempt whose lookup
     * fails leaves an earlier value in place.
     */
    private String httpDnsIp = null;

    /**
     * One attempt. It picks the URL, then runs the request loop, where each pass is one
     * connection. Without target-size mode there is exactly one pass. Afterwards it stores error
     * details, updates DNS fail counts, records strategy results, logs, reports and disconnects.
     * Returns true on success, or at once when jc is already cancelled.
     */
    private boolean tryFastDownload(PriorityThreadPool.JobContext jc,
                                    DownloadResult result) {

        logInfo("FastDownloadTask", "[execute] cancelled : " + jc.isCancelled() + ". jc = [" + jc + "].");
        if (jc.isCancelled()) {
            //请求取消
            collectRequest(jc, result, null);
            // Returning true ends performDownload's retry loop for a cancelled job; collectRequest
            // still runs, with a null report.
            return true;
        }


        final DownloadReport report = result.obtainReport();
        report.id = this.taskId;
        report.url = getUrl();
        report.domain = this.urlHash;
        report.startTime = System.currentTimeMillis();
        report.referer = this.referer;
        // The report's retryCount is one below getRetryCount(), so a count of 1 is reported as 0.
        report.retryCount = getRetryCount() - 1;
        this.receiveLog = "";

        final long startProcess = SystemClock.uptimeMillis();
        boolean ret = false;
        try {
            long t1 = System.currentTimeMillis();
            String tmpDomain = urlHash;
            // HTTP-DNS lookup runs only when the strategy reserves at least one attempt for it.
            // The IP is used only by attempts whose retry count is at most httpDnsCount.
            boolean useHttpDns = config.retryStrategy.httpDnsCount > 0;
            // Built only while fallbackInfo is null. Once set, later attempts reuse it and change
            // only its httpDnsIp below.
            if (fallbackInfo == null) {
///////////////////////////////////////////////////////////////////////////
//计算用的域名的IP
///////////////////////////////////////////////////////////////////////////
                DownloadGlobalStrategy fallback31 = DownloadGlobalStrategy.getInstance(mContext);
                String mUrl = getUrl();
                DownloadGlobalStrategy.FallbackInfo newFallbackInfo = fallback31.new FallbackInfo();
                {
                    DownloadGlobalStrategy.StrategyInfo strategyInfo = null;
                    // With an empty URL or domain, strategyInfo stays null. The IP fields below
                    // then stay unset, and the port becomes 80.
                    if (!TextUtils.isEmpty(mUrl) && !TextUtils.isEmpty(tmpDomain)) {
                        String apnType = DownloadManager2.getApnType();
                        // The key combines domain and APN type, so each network type keeps its own
                        // cached strategy.
                        String key = DownloadGlobalStrategy.buildKey(tmpDomain , apnType);
                        strategyInfo = fallback31.strategyInfos.get(key);

                        // A cached strategy whose IP is no longer valid is dropped here, so the
                        // isValid check below falls back to a default strategy.
                        if (strategyInfo != null && !strategyInfo.isIPValid()) {
                            DownloadLog.info("DownloadGlobalStrategy", "best strategy invalid! domain:"
                                        + tmpDomain + " threadId:" + Thread.currentThread().getId(), null);
                            strategyInfo = null;
                        }

                        // These locals shadow the fields of the same name. They only shape the
                        // default StrategyInfo; the fields are set later from primaryStrategyInfo.
                        boolean allowProxy = ProxyManager.ProxyManagerHolder.INSTANCE.isAllowProxy();
                        boolean useConfigApn = ProxyManager.ProxyManagerHolder.INSTANCE.isApnProxy();

                        if (!DownloadGlobalStrategy.isValid(strategyInfo)) {
                            //用默认的策略
                            strategyInfo = new DownloadGlobalStrategy.StrategyInfo(allowProxy, useConfigApn, false);
                        }
                    }
                    newFallbackInfo.strategyInfo = strategyInfo;
                }
                if (!DownloadManager2.isWap()) {
                    newFallbackInfo.strategyType = DownloadGlobalStrategy.NET_TYPE_DEFAULT;
                } else {
                    newFallbackInfo.strategyType = DownloadGlobalStrategy.NET_TYPE_WAP;
                }

                {
                    // The port stays 80 unless all of these hold: a PortConfigStrategy exists, the
                    // domain has a port list, and the strategy has IP info that is valid and
                    // carries a port that UrlUtils.isValidPort accepts. Then that port is taken;
                    // any missing piece gives 80.
                    int port = 80;
                    if (fallback31.portConfigStrategy != null) {
                        PortConfigStrategy portConfigStrategy = fallback31.portConfigStrategy;
                        boolean isPortValid = !TextUtils.isEmpty(tmpDomain) && portConfigStrategy.getPortList(tmpDomain) != null;
                        if (!isPortValid || newFallbackInfo.strategyInfo == null
                                    || newFallbackInfo.strategyInfo.getIPInfo() == null
                                    || !newFallbackInfo.strategyInfo.isIPValid()
                                    || !UrlUtils.isValidPort(newFallbackInfo.strategyInfo.getIPInfo().port)) {
                            port = 80;
                        } else {
                            port = newFallbackInfo.strategyInfo.getIPInfo().port;
                        }
                    }
                    newFallbackInfo.port = port;
                }
                // The strategy's IP goes into exactly one of fallbackIp, httpDnsIp or primaryIp,
                // chosen by which strategy id produced it. Any other id leaves all three unset.
                if (newFallbackInfo.strategyInfo != null && newFallbackInfo.strategyInfo.getIPInfo() != null
                            && newFallbackInfo.strategyInfo.isIPValid() && !TextUtils.isEmpty(newFallbackInfo.strategyInfo.getIPInfo().ip)) {//域名的IP
                    if (newFallbackInfo.strategyInfo.id == DownloadGlobalStrategy.FALLBACK_STRATEGY_ID.id) {
                        newFallbackInfo.fallbackIp = newFallbackInfo.strategyInfo.getIPInfo().ip;
                    } else if (newFallbackInfo.strategyInfo.id == DownloadGlobalStrategy.HTTP_DNS_STRATEGY_ID.id) {
                        newFallbackInfo.httpDnsIp = newFallbackInfo.strategyInfo.getIPInfo().ip;
                    } else if (newFallbackInfo.strategyInfo.id == DownloadGlobalStrategy.PRIMARY_STRATEGY_ID.id) {
                        newFallbackInfo.primaryIp = newFallbackInfo.strategyInfo.getIPInfo().ip;
                    }
                }
                fallbackInfo = newFallbackInfo;
            }


            // Each attempt restarts from the shared DEFAULT_STRATEGY_INFO. When DNS yields an IP,
            // a clone gets the IP, so the IP is not set on the shared instance itself.
            primaryStrategyInfo = DownloadGlobalStrategy.DEFAULT_STRATEGY_INFO;

            // Proxy flags for this attempt come from primaryStrategyInfo, not from the strategy
            // computed into fallbackInfo.
            allowProxy = primaryStrategyInfo.allowProxy;
            useConfigApn = primaryStrategyInfo.useConfigApn;

            //httpDns
            if (!useHttpDns) {
                logInfo("FastDownloadTask",
                            "downloader strategy: 不需要httpDns. threadId:" + Thread.currentThread().getId());
                fallbackInfo.httpDnsIp = null;
            } else {
                //需要httpDns
                String dnsIp = null;
                DnsService dnsService = DnsService.getInstance();
                DownloadLog.info("DnsService", "[getDomainIP] start", null);
                // The lookup goes in order. A domain that is already an IP literal is used as is.
                // A domain with 2 or more recorded failures gets no IP. Otherwise the cached IP is
                // read, refreshed once if it is empty, and dropped if it is on the blacklist.
                if (!TextUtils.isEmpty(tmpDomain)) {
                    boolean isValid = IPValidator.getInstance().isValid(tmpDomain);
                    if (isValid) {
                        // 已经是IP，直接使用
                        dnsIp = tmpDomain;
                    } else if (dnsService.domainFailCount.containsKey(tmpDomain)
                            && dnsService.domainFailCount.get(tmpDomain) >= 2) {
                        DownloadLog.info("DnsService", "[getDomainIP] break by mBlackListDomain", null);
                        dnsIp = null;
                    } else {
                        long start = System.currentTimeMillis();
                        String domainIp = dnsService.getDomainIp(tmpDomain);
                        if (TextUtils.isEmpty(domainIp)) {
                            dnsService.refreshDomainIp(tmpDomain);
                            domainIp = dnsService.getDomainIp(tmpDomain);
                        }
                        DownloadLog.info("DnsService",
                                    "[getDomainIP] " + tmpDomain + " ip:" + domainIp
                                                + " time:" + (System.currentTimeMillis() - start)
                                                + " threadId:" + Thread.currentThread().getId(), null);

                        // A null lookup result passes through as null; only a non-null IP found on
                        // the blacklist is rejected.
                        if (domainIp == null || !dnsService.blackListIps.contains(domainIp)) {
                            dnsIp = domainIp;
                        } else {
                            DownloadLog.info("DnsService", "[getDomainIP] break by mBlackListIp", null);
                            dnsIp = null;
                        }
                    }
                }

                if (dnsIp == null) {
                    fallbackInfo.httpDnsIp = null;
                    logInfo("FastDownloadTask",
                                "downloader strategy: DNS解析失败. threadId:" + Thread.currentThread().getId());
                } else {
                    fallbackInfo.httpDnsIp = dnsIp;
                    primaryStrategyInfo = primaryStrategyInfo.clone();
                    // Port 80 here is replaced by customPort when the original URL named a port;
                    // see the IP-replacement branch.
                    primaryStrategyInfo.setIPInfo(new IPInfo(dnsIp, 80));
                    httpDnsIp = dnsIp;
                }
            }
///////////////////////////////////////////////////////////////////////////
//MARK: 做连接，解析返回的数据
///////////////////////////////////////////////////////////////////////////
            HttpConnectionBuilder builder = new HttpConnectionBuilder();

            //设置允许代理，及走哪条APN代理
            ProxyOption option = new ProxyOption();
            option.requestType =  config.requestType;
            option.allowProxy = allowProxy;
            option.apnProxy = useConfigApn;
            // A proxy supplied by the callback stays in place on mobile networks; the per-pass
            // proxy logic below runs only when it is null or the device is off mobile.
            option.proxy = this.callback != null ? this.callback.getProxy() : null;
            option.freeFlow = config.freeFlow;
            builder.proxyOption = option;

            String url = resolveUrl(this.getUrl());

            final RetryStrategy strategy = config.retryStrategy;
            int retry = getRetryCount();
            // Free-flow needs both the request's flag and the manager reporting it active. In that
            // case https URLs are downgraded to http and the IP-replacement branch is skipped.
            boolean freeFlow = config.freeFlow && QzDownloaderConfig.getFreeFlowManager().isFreeFlow();
            if (freeFlow) {
                url = toHttpScheme(url);
            }
            String domain = UrlUtil.getDomain(url);
            Map<String, String> testHosts = QzDownloaderConfig.getTestHostMap();
            // The test host map takes priority over every other choice. The domain is replaced by
            // the mapped IP, bracketed when IPv6, and the domain moves into a Host header.
            // String.replace swaps every occurrence of the domain text, including any in the path.
            if (testHosts != null && testHosts.containsKey(domain)) {
                String hostIp = HostUtil.formatIPv6Bracket(testHosts.get(domain));
                if (this.headers == null) {
                    this.headers = new HashMap<>();
                }
                this.headers.put("Host", domain);
                currentUrl = url.replace(domain, hostIp);
                DownloadLog.info("FastDownloadTask",
                        "[formatUrlByStrategy] test replace ip from " + domain + " to " + hostIp, null);
            } else if (!freeFlow && retry <= strategy.httpDnsCount
                    && primaryStrategyInfo != null && primaryStrategyInfo.getIPInfo() != null
                    && !TextUtils.isEmpty(primaryStrategyInfo.getIPInfo().ip)
                    && !IPValidator.getInstance().isValid(domain)
                    && !url.startsWith("https")) {
                // This branch needs all of: no free-flow, a retry count no higher than
                // httpDnsCount, an IP on primaryStrategyInfo, a domain that is not already an IP,
                // and a URL that does not start with https. For example, with httpDnsCount 2,
                // retry counts 1 and 2 use the IP and count 3 falls through.
                report.remoteAddress = primaryStrategyInfo.getIPInfo().ip;
                String hostIp = HostUtil.formatIPv6Bracket(report.remoteAddress);
                int port = this.customPort;
                if (port > 0) {
                    primaryStrategyInfo.getIPInfo().port = port;
                } else {
                    port = primaryStrategyInfo.getIPInfo().port;
                }
                String hostWithPort = hostIp + ":" + (!UrlUtils.isValidPort(port) ? 80 : port);
                String ipUrl = hostPattern != null ? url.replaceFirst(hostPattern, hostWithPort) : url;
                report.strategyInfo = primaryStrategyInfo.toString();
                currentUrl = ipUrl;
                DownloadLog.info("FastDownloadTask", "[formatUrlByStrategy] replace ip to " + currentUrl, null);
            } else {
                boolean useExtraRetry = false;
                // Attempts beyond httpDnsCount + normalCount use the extra URLs in order. For
                // example, with httpDnsCount 1, normalCount 2 and two extra URLs, retry counts 4
                // and 5 use entries 0 and 1, and count 6 finds no entry and uses the plain URL.
                int normalRetryCount = strategy.httpDnsCount + strategy.normalCount;
                if (retry > normalRetryCount) {
                    int extraIndex = retry - normalRetryCount;
                    if (extraIndex <= strategy.extraRetry.size()) {
                        String extraUrl = strategy.extraRetry.get(extraIndex - 1);
                        if (freeFlow) {
                            extraUrl = toHttpScheme(extraUrl);
                        }
                        if (!TextUtils.isEmpty(extraUrl)) {
                            String extraHost = UrlUtils.getHost(extraUrl);
                            if (!TextUtils.isEmpty(extraHost)) {
                                // urlHash switches to the extra URL's host. The Host and
                                // x-online-host headers, the DNS fail counts and the strategy
                                // records below all use that host from here on.
                                this.urlHash = extraHost;
                                currentUrl = extraUrl;
                                DownloadLog.info("FastDownloadTask",
                                        "[formatUrlByStrategy] use extraRetry " + extraIndex + " " + currentUrl, null);
                                useExtraRetry = true;
                            }
                        }
                    }
                }
                if (!useExtraRetry) {
                    currentUrl = url;
                    DownloadLog.info("FastDownloadTask", "[formatUrlByStrategy] final " + currentUrl, null);
                }
            }
            result.finalUrl = currentUrl;
            // builder.url is set once per attempt; redirects in connectWithRedirect overwrite it,
            // and later passes start from the redirected URL.
            builder.url = UrlHelper.normalizeUrl(currentUrl);

            // Each pass sends one request on a fresh connection. Extra passes happen only in
            // target-size mode, after a successful pass that left bytes below realTotalSize.
            while (true) {
                // The size is read before the flag is cleared. A setTargetSize landing between
                // these two steps shows up as a changed size, and one landing after shows up as a
                // set flag, so neither is missed.
                final long lastTargetSize = this.targetSize;
                synchronized (this.targetLock) {
                    this.targetNotified = false;
                }
                // t1 is taken once per attempt, so in later passes this time also includes the
                // earlier passes.
                long prepareConnect = System.currentTimeMillis() - t1;
                report.prepareConnectTime = prepareConnect;
                final long startCrl = System.currentTimeMillis();
                final HttpHeader httpHeader = builder.header;
                // Headers are rebuilt each pass, so values from the previous pass, a Range
                // included, are cleared before the custom headers and the fixed ones below are
                // added.
                httpHeader.clear();

                //先添加默认 headers，再添加下面的控制 headers
                if (this.headers != null) {
                    for (Map.Entry<String, String> entry : this.headers.entrySet()) {
                        httpHeader.add(entry.getKey(), entry.getValue());
                    }
                }
                httpHeader.replenish("x-online-host", this.urlHash);
                httpHeader.replenish("Q-UA", DownloaderEnv.getChannel());
                httpHeader.replenish("Host", this.urlHash);
                httpHeader.replenish("Referer", this.referer);
                httpHeader.replenish("User-Agent", DownloaderEnv.getUserAgent());
                httpHeader.replenish("Connection", config.keepAlive ? "Keep-Alive" : "Close");

                // This runs before applyRangeHeader, which removes any Range set here whenever it
                // writes its own, or after a 416.
                if (this.resumeStrategy != null) {
                    this.resumeStrategy.applyConfig(builder, this.getUrl(), this.urlHash);
                }

                this.applyRangeHeader(httpHeader, this.rangeNotSatisfiable);

                Context context = mContext;
                ProxyOption proxyOption = builder.proxyOption;
                // A callback proxy is kept only on mobile networks. Otherwise, on mobile with
                // proxies allowed, the APN proxy is used when one exists; every remaining case
                // lets the free-flow manager apply its proxy.
                if (proxyOption.proxy == null || !NetworkUtil.isMobileNetwork(context)) {
                    if (proxyOption.allowProxy && NetworkUtil.isMobileNetwork(context)) {
                        NetworkUtil.ProxyInfo proxyInfo = NetworkUtil.getApnProxy(context, proxyOption.apnProxy);
                        if (proxyInfo != null) {
                            proxyOption.proxy = HttpUtil.buildProxy(proxyInfo.host, proxyInfo.port);
                        } else {
                            QzDownloaderConfig.ensureInit();
                            QzDownloaderConfig.getFreeFlowManager().applyProxy(builder);
                        }
                    } else {
                        QzDownloaderConfig.ensureInit();
                        QzDownloaderConfig.getFreeFlowManager().applyProxy(builder);
                    }
                }

                // Timeouts are set only when positive; 0 or less leaves the builder's own values.
                if (config.conTimeout > 0) {
                    builder.timeout.connection = config.conTimeout;
                }
                if (config.soTimeout > 0) {
                    builder.timeout.read = config.soTimeout;
                }

                // The previous pass's connection is closed before a new one is opened for the next
                // range.
                if (this.connection != null) {
                    this.connection.disconnect();
                }
                this.connection = connectWithRedirect(builder);
                connectCost = System.currentTimeMillis() - startCrl;

                try {//默认不开启WakeLock
                    if (wakeLock == null) {
                        QzDownloaderConfig.ensureInit();
                        logInfo("FastDownloadTask", "lockPower downloadUseWakelock = " + false);
                    }
                } catch (Exception e) {
                    logError("FastDownloadTask", "lockPower", e);
                } finally {
                    if (wakeLock != null) {
                        wakeLockTime = System.currentTimeMillis();
                        if (!wakeLock.isHeld()) {
                            wakeLock.acquire();
                        }
                    }
                }

///////////////////////////////////////////////////////////////////////////
//MARK: 下载
///////////////////////////////////////////////////////////////////////////
                try {
                    final HttpURLConnection crl = this.connection;
                    logInfo("FastDownloadTask", "get response: " + this.getUrl());
                    // The connection already holds the status read during connectWithRedirect;
                    // this reads it again and stores it for the log and failure handling.
                    final int httpStatus = crl.getResponseCode();
                    result.getStatus().httpStatus = httpStatus;
                    if ((HttpURLConnection.HTTP_OK == httpStatus) || (HttpURLConnection.HTTP_PARTIAL == httpStatus)) {
                        // Only a true return from download() marks 200 or 206 as succeeded.
                        ret = this.download(crl, result, jc, httpStatus);
                        if (ret) {
                            result.getStatus().setSucceed();
                        }

                    } else if ((HttpURLConnection.HTTP_NOT_MODIFIED == httpStatus) && (config.ifModifiedSince > 0)) {
                        // 304 counts as success only when an If-Modified-Since header was sent,
                        // that is when ifModifiedSince is above 0.
                        ret = true;
                        result.getStatus().setSucceed();
                    } else {
                        if (416 == httpStatus) {//416 服务器不支持请求的range
                            // From now on the Range header is dropped, so the next retry asks for
                            // the whole resource.
                            this.rangeNotSatisfiable = true;
                            result.getStatus().setFailed(12);
                        } else {
                            // Any other status fails with reason 3, and the resume strategy is
                            // told that the URL failed.
                            result.getStatus().setFailed(3);
                            if (this.resumeStrategy != null) {
                                this.resumeStrategy.markUrlFailed(this.getUrl(), true);
                            }
                        }
                        ret = false;
                    }
                    report.urlConnection = this.connection;
                } finally {
                    // Runs even when download() throws, before the exception reaches the catches
                    // below.
                    releaseWakeLock();
                }
                // 目标大小变化时继续下载，否则等待新的目标大小
                if (!(ret && this.downloadOffset < result.getContent().realTotalSize
                        && this.targetSize != Integer.MAX_VALUE && this.waitForTargetSize
                        && (this.targetSize != lastTargetSize
                        || (!jc.isCancelled() && awaitTargetSize() && !jc.isCancelled())))) {
                    // The loop exits unless all of these hold: the pass succeeded, downloadOffset
                    // < realTotalSize, targetSize is not MAX_VALUE, waitForTargetSize is set, and
                    // either targetSize changed during the pass or a wait ended with jc not
                    // cancelled. For example, offset 100, total 1000 and target 100: it waits, and
                    // setTargetSize(300) starts a pass asking for bytes=100-299.
                    break;
                }
            }
        } catch (ProtocolException e) {
            // Catch order matters because most of these are IOException subclasses.
            // ConnectException must also come before its parent SocketException, or it would be
            // reported as reason 10.
            logError("FastDownloadTask", "ProtocolException", e);
            result.getStatus().setFailed(8);
        } catch (SocketTimeoutException e) {//读取超时
            logError("FastDownloadTask", "SocketTimeoutException", e);
            result.getStatus().setFailed(9);
        } catch (ConnectTimeoutException e) {//连接超时
            logError("FastDownloadTask", "ConnectTimeoutException", e);
            result.getStatus().setFailed(7);
        } catch (ConnectException e) {
            logError("FastDownloadTask", "ConnectException", e);
            result.getStatus().setFailed(19);
        } catch (SocketException e) {
            // A socket error also clears DnsService's stored IP for urlHash before the failure is
            // recorded.
            DnsService.getInstance().clearDomainIp(urlHash);
            logError("FastDownloadTask", "SocketException", e);
            result.getStatus().setFailed(10);
        } catch (EOFException e) {
            logError("FastDownloadTask", "EOFException", e);
            result.getStatus().setFailed(17);
        } catch (UnknownHostException e) {
            logError("FastDownloadTask", "UnknownHostException", e);
            result.getStatus().setFailed(18);
        } catch (IOException e) {
            logError("FastDownloadTask", "IOException", e);
            result.getStatus().setFailed(11);
        } catch (IllegalStateException e) {
            logError("FastDownloadTask", "IllegalStateException", e);
            result.getStatus().setFailed(14);
        } catch (TaskException e) {
            logError("FastDownloadTask", "HashCheckException", e);
            result.getStatus().setFailed(15);
        } catch (Throwable e) {
            logError("FastDownloadTask", "", e);
            // The exception is kept on the report so the failure log line below can print it.
            report.exception = e;
            result.getStatus().setFailed(e);
        }
        // The duration covers this attempt only, every pass included; the report later subtracts
        // it from the total to get the wait time.
        result.getProcess().setDuration(startProcess, SystemClock.uptimeMillis());

        // On failure, the headers and up to 512 bytes of the last response body are kept for the
        // error log.
        if (result.getStatus().isFailed() && this.connection != null) {
            if (this.connection.getHeaderFields() != null) {
                result.getContent().headerOnError = this.connection.getHeaderFields().toString();//headers
            }
            result.getContent().contentOnError = this.readResponseContent(this.connection);
        }

        // Overrides whatever failure reason was recorded before it; a success stays.
        if (this.config.failOnNoNetwork && !result.getStatus().isSucceed() && !NetworkUtil.isNetworkAvailable(this.mContext)) {
            result.getStatus().setFailed(6);
            logInfo("FastDownloadTask", "transform no network");
        }

        this.connectRetryCount = 0;
        this.requestCost = 0;
        this.requestCount = 0;
        this.sendCost = 0;
        this.receiveCost = 0;

        DownloadReport report1 = result.getReport();
///////////////////////////////////////////////////////////////////////////
//计算策略调优
///////////////////////////////////////////////////////////////////////////
        if (!result.getStatus().isSucceed()) {
            if (this.resumeStrategy != null) {
                this.resumeStrategy.onFailed(this.getUrl(), result.getPath(), report1.urlConnection);
            }
        }

        String domain = this.urlHash;
        // The contacted host. When it equals urlHash, no IP was substituted and the fail counting
        // below is skipped.
        String ip = UrlUtils.getHost(currentUrl);

        {
///////////////////////////////////////////////////////////////////////////
//用于domain ip的黑白名单计算
///////////////////////////////////////////////////////////////////////////

            DownloadResult.Status status = result.getStatus();
            if (!status.isSucceed() && !TextUtils.equals(domain, ip)) {
                DownloadLog.info("HttpDnsStrategy", "[setFail] domain:" + domain + " ip:" + ip, null);

                // Only some reasons count against the domain: 7, 16, 9 and 10, plus 3 when the
                // status was 403, 404 or 501. Case 3 falls through into that block; other statuses
                // break out.
                switch (status.getFailReason()) {
                    case 3: {
                        int httpStatus = status.httpStatus;
                        if (!(httpStatus == 403 || httpStatus == 404 || httpStatus == 501)) {
                            break;
                        }
                    }
                    case 7:
                    case 16:
                    case 9:
                    // Each counted failure clears the domain's IP and raises its fail count. At a
                    // count of 2, the cached domain IP is cleared, and the lookup earlier in this
                    // method then gives the domain no IP. For example, a first timeout gives 1 and
                    // a second gives 2, which blocks the lookup.
                    case 10: {
                        DnsService.getInstance().clearDomainIp(domain);
                        DnsService dnsService = DnsService.getInstance();
                        Map<String,Integer> domainCount = dnsService.domainFailCount;
                        int failCount;
                        // Locking the map keeps the read, increment and put together for threads
                        // that lock it too.
                        synchronized (domainCount) {
                            if (!domainCount.containsKey(domain)) {
                                failCount = 1;
                            } else {
                                failCount = domainCount.get(domain) + 1;
                            }
                            domainCount.put(domain, failCount);
                        }

                        if (failCount >= 2) {
                            dnsService.domainIpCache.clear(domain);
                        }

                        DownloadLog.info("DnsService", "[banDomain] " + domain + " to " + failCount, null);
                    }
                }
            }
        }

        // A cancelled job skips strategy recording and the log line, but collectRequest below
        // still runs.
        if (!jc.isCancelled()) {

            this.receiveLog = this.receiveLog + "--["
                    + result.getContent().size + "," + this.lastElapsedTime + "]";

            // Results go to the strategy whose id matches primaryStrategyInfo, keyed by urlHash
            // and the contacted host. Any exception is logged and not rethrown, so reporting
            // continues.
            if (DownloadGlobalStrategy.FALLBACK_STRATEGY_ID.id == primaryStrategyInfo.id && this.fallbackStrategy != null) {
                try {
                    String domain1 = this.urlHash;
                    String ip1 = UrlUtils.getHost(currentUrl);
                    this.fallbackStrategy.recordResult(domain1, ip1, result.getStatus().isSucceed());
                } catch (Exception e) {
                    logError("FastDownloadTask", "", e);
                }
            }
            if (DownloadGlobalStrategy.PRIMARY_STRATEGY_ID.id == primaryStrategyInfo.id && this.primaryStrategy != null) {
                try {
                    String domain1 = this.urlHash;
                    String ip1 = UrlUtils.getHost(currentUrl);
                    this.primaryStrategy.recordResult(domain1, ip1, result.getStatus().isSucceed());
                } catch (Exception e) {
                    logError("FastDownloadTask", "", e);
                }
            }
///////////////////////////////////////////////////////////////////////////
//MARK: 上报下载请求日志
///////////////////////////////////////////////////////////////////////////
            report1.endTime = System.currentTimeMillis();
            report1.contentLength = getContentLength();
            report1.httpStatus = result.getStatus().httpStatus;
            NetworkMonitor monitor = NetworkMonitor.getInstance(this.mContext);
            NetworkUtil.ComplexPaint currentNetwork = monitor.currentNetwork;//下载线程中去取当前的网络环境
            report1.dnsInfo = currentNetwork == null ? null : currentNetwork.toString();
            report1.remoteAddress = report.remoteAddress;
            report1.localAddress = null;
            report1.clientip = result.getContent().clientip;
            report1.totalDuration = SystemClock.uptimeMillis() - startUptime;
            // Wait time is the whole task span minus this attempt's process duration.
            report1.waitDuration = SystemClock.uptimeMillis() - startUptime - result.getProcess().duration;
            report1.connectCost = connectCost;
            report1.receiveCost = receiveCost;
            report1.lastElapsed = lastElapsedTime;
            report1.waitTime = 0;
            report1.cacheLimit = getCacheLimit();

            {
                //记录下载日志
                final DownloadReport finalReport = result.getReport();
                boolean isSucceed = result.getStatus().isSucceed();
                // One log line per attempt. Failure fields appear only when the attempt did not
                // succeed.
                String sb = (isSucceed ? "succeed" : "fail") +
                        " to download: " + currentUrl +
                        '\n' +
                        "thread=" + Thread.currentThread().getId() + ", " +
                        "httpStatus=" + result.getStatus().httpStatus + ", " +
                        "contentType=" + result.getContent().type + ", " +
                        (isSucceed ? ""
                                : ("reason=" + result.getStatus().getFailReason() + ", " +
                                "netAvailable=" + NetworkUtil.isNetworkAvailable(this.mContext)) +
                                ", ") +
                        "dns=" + finalReport.dnsInfo + ", " +
                        "apn=" + DownloadManager2.getApnType() + ", " +
                        "clientIp=" + result.getContent().clientip + ", " +
                        "ipUrl:" + (primaryStrategyInfo != null && primaryStrategyInfo.getIPInfo() != null ?
                        primaryStrategyInfo.getIPInfo().ip : "") + ", " +
                        "retry=(" + getRetryCount() + "," + getMaxRetryCount() + "), " +
                        "duration=" + result.getProcess().duration + ", " +
                        "totalDuration=" + (SystemClock.uptimeMillis() - startUptime) + ", " +
                        "length=" + result.getContent().length + ", " +
                        "size=" + result.getContent().size + ", " +
                        "realSize=" + result.getContent().realsize + ", " +
                        "writeSize=" + result.getContent().writesize +
                        '\n' +
                        "prepareConnectTime:" + finalReport.prepareConnectTime + ", " +
                        "connect:(" + connectCost + "," + connectRetryCount + "), " +
                        "exeRequest:(" + requestCost + "," + requestCount + "), " +
                        "sendReq:" + sendCost + ", " +
                        "recvRsp:" + receiveCost + ", " +
                        "recvData:" + receiveLog + ", " +
                        "concurrent:" + getCacheLimit() + ", " +
                        "mobileProxy=" + (this.callback != null ? this.callback.getProxy() : null) + ", " +
                        "allowProxy=" + allowProxy + ", " +
                        "apnProxy=" + useConfigApn + ", " +

                        "useProxy=" + "" + ", "
                        + "remoteAddress=" + (finalReport.remoteAddress) + ", "
                        + "localAddress=" + (finalReport.localAddress)
                        ;

                // Error headers and body are appended only for failures, and were captured only
                // when a connection existed.
                if (!isSucceed) {
                    sb = sb + "\nheaderOnError=" + result.getContent().headerOnError;
                    sb = sb + "\ncontentOnError=" + result.getContent().contentOnError;
                }

                if (isSucceed) {
                    logInfo("FastDownloadTask", sb);
                } else {
                    logError("FastDownloadTask", sb, finalReport.exception);
                }
            }
        }
        // collectRequest gets the report obtained at the start of the attempt.
        this.collectRequest(jc, result, report);

        // The connection is closed and nulled, so the next attempt or the caller sees no open
        // connection; a disconnect error is only logged.
        if (this.connection != null) {
            try {
                this.connection.disconnect();
            } catch (Exception e) {
                DownloadLog.error("FastDownloadTask", "[tryFastDownload] ", e);
            }

            this.connection = null;
        }

        return ret;
    }

    /**
     * Follows only 302 responses by hand. It rebuilds the connection at the Location URL, with
     * Host and x-online-host set to that URL's host. Other statuses, other redirect codes
     * included, return the connection as is. A 302 with an empty Location is also returned as is.
     */
    private HttpURLConnection connectWithRedirect(HttpConnectionBuilder builder) throws Exception {
        HttpURLConnection crl;
        while (true) {
            crl = builder.build("GET");
            // Automatic redirects are off so the host headers can be rewritten for each hop.
            crl.setInstanceFollowRedirects(false);

            if (config.ifModifiedSince > 0) {
                crl.setIfModifiedSince(config.ifModifiedSince);
            }

            crl.connect();

            if (crl.getResponseCode() != HttpURLConnection.HTTP_MOVED_TEMP) {
                return crl;
            }

            String redirectLocation = crl.getHeaderField("location");
            if (TextUtils.isEmpty(redirectLocation)) {
                break;
            }

            DownloadLog.info("FastDownloadTask",
                        "[buildAndConnect] redirect " + builder.url + " to " + redirectLocation, null);
            // The old connection is closed before the builder is changed and a new one is built.
            crl.disconnect();
            builder.url = redirectLocation;
            String host = UrlUtils.getHost(redirectLocation);
            builder.header.set("x-online-host", host);
            builder.header.set("Host", host);
        }
        DownloadLog.info("FastDownloadTask",
                    "[buildAndConnect] need redirect but location is empty", null);
        return crl;
    }

    private static String toHttpScheme(String url) {
        if (url.startsWith("https:")) {
            String httpUrl = url.replaceFirst("https", "http");
            return httpUrl;
        } else
            return url;
    }

    /**
     * Chooses the Range under targetLock. Not waiting, with rangeInherited and a positive offset,
     * gives bytes=offset-. When waiting with a positive target, MAX_VALUE gives bytes=offset-, a
     * non-zero offset gives bytes=offset-(target-1), and offset 0 gives
     * bytes=config.range-(target-1). Otherwise a positive config.range gives bytes=range-. A
     * noRangeToken call only removes Range.
     */
    private void applyRangeHeader(HttpHeader httpHeader, boolean noRangeToken) {
        if (noRangeToken) {
            httpHeader.remove("Range");
        } else {
            logInfo("FastDownloadTask", "[execute] " + " mWaitForTargetSize = ["
                            + this.waitForTargetSize + "]. "
                            + "downloadRequest.rangeInherited = ["
                            + this.config.rangeInherited + "]. "
                            + "mInheritedRange = ["
                            + this.downloadOffset + "]. "
                            + "mDownloadTargetSize = ["
                            + this.targetSize + "].");

            long rangeBegin = -1;
            long rangeEnd = -1;

            synchronized (targetLock) {
                if (!this.waitForTargetSize && this.config.rangeInherited
                        && this.downloadOffset > 0) {
                    rangeBegin = this.downloadOffset;
                    logInfo("FastDownloadTask", "[execute] use mInheritedRange: " + rangeBegin);
                } else if (this.waitForTargetSize && this.targetSize > 0) {
                    if (this.targetSize == Integer.MAX_VALUE) {
                        rangeBegin = this.downloadOffset;
                        logInfo("FastDownloadTask", "[execute] use mInheritedRange: " + rangeBegin);
                    } else if (this.downloadOffset != 0) {
                        rangeBegin = this.downloadOffset;
                        rangeEnd = this.targetSize - 1;
                        logInfo("FastDownloadTask", "[execute] use mInheritedRange: " + rangeBegin);
                    } else {
                        rangeBegin = this.config.range;
                        rangeEnd = this.targetSize - 1;

                        // For example, with range 500 and target 400 the end 399 falls before the
                        // start, so an open range bytes=500- is sent. With range 0 and target 1024
                        // the request is bytes=0-1023.
                        if (rangeEnd < rangeBegin) {
                            rangeEnd = -1;
                        }

                        logInfo("FastDownloadTask", "[execute] use downloadRequest.range: " + this.config.range);
                    }
                } else if (this.config.range > 0) {
                    rangeBegin = this.config.range;
                    logInfo("FastDownloadTask", "[execute] use downloadRequest.range: " + this.config.range);
                }
            }

            // A rangeBegin of -1 means no case applied. Any Range already in the header, such as
            // one from the resume strategy, is then left untouched.
            if (rangeBegin >= 0) {
                httpHeader.remove("Range");

                if (rangeEnd >= 0) {
                    String sRange = String.format("bytes=%d-%d", rangeBegin, rangeEnd);
                    httpHeader.add("Range", sRange);
                    logInfo("FastDownloadTask", "Use range " + sRange);
                } else {
                    String sRange = String.format("bytes=%d-", rangeBegin);
                    httpHeader.add("Range", sRange);
                    logInfo("FastDownloadTask", "Use range " + sRange);
                }
            }
        }
    }

    /**
     * Returns a short text of the response body, or "" when there is no connection or stream, or
     * the read fails.
     */
    private String readResponseContent(HttpURLConnection urlConnection) {
        InputStream in = null;
        if (urlConnection == null) {
            logInfo("FastDownloadTask", "[getContent]content is null");
            return "";
        }
        try {
            // HttpURLConnection throws from getInputStream for error statuses, so the error stream
            // is read instead.
            try {
                in = urlConnection.getInputStream();
            } catch (IOException e) {
                in = urlConnection.getErrorStream();
            }
            if (in == null) {
                return "";
            }
            byte[] buf = new byte[512];
            // A single read can return fewer than 512 bytes; the bytes are decoded with the
            // platform default charset.
            int ret = in.read(buf, 0, 512);
            // Math.max turns the end-of-stream -1 into an empty string.
            String content = new String(buf, 0, Math.max(ret, 0));
            logInfo("FastDownloadTask", "getContent read ret :" + ret + ", "
                    + "connection content:" + content);
            return content;
        } catch (Exception e) {
            logError("FastDownloadTask", "[getContent] exception", e);
            return "";
        } finally {
            // The stream is closed in every case; a close failure is printed and ignored, so the
            // text is still returned.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}

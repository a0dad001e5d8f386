/*
 * Holds one default object per network-layer policy in public mutable fields, so the app can swap
 * any policy by assigning a new object. The defaults block nothing, retry at most once, log their
 * reports, use no proxy, let every request use scheduled addresses, set no per-URL timeout or cid,
 * and build host-switched URLs through CgiConfig.buildUrl. The parameter listener reads
 * Cyclone.config.paramsHandler at each call, so a handler assigned after this object exists is
 * still used. Settings is a thread-safe key-value store for numeric options.
 */
package com.f.cyclone.builder;

import com.media.cyclone.Cyclone;
import com.media.cyclone.CycloneLog;
import com.net.cyclone.builder.params.CommonParamsHandler;
import com.network.cyclone.builder.controller.CidController;
import com.network.cyclone.builder.controller.HttpDnsController;
import com.network.cyclone.builder.controller.ReportController;
import com.network.cyclone.builder.controller.ReqBlockController;
import com.network.cyclone.builder.controller.RetryController;
import com.network.cyclone.builder.controller.TimeoutController;
import com.network.cyclone.builder.controller.UrlConvertController;
import com.tencent.qqmusic.module.common.http.HttpTimeout;
import com.tencent.qqmusiccommon.cgi.request.ModuleRequestItem;
import com.tencent.qqmusiccommon.cgi.response.ModuleResp;
import com.tencent.qqmusiccommon.cgiconfig.CgiConfig;
import com.tencent.qqmusiccommon.cgiconfig.CgiUrl;
import com.tencent.qqmusicplayerprocess.network.CgiRequest;
import com.tencent.qqmusicplayerprocess.network.CommonResponse;
import com.tencent.qqmusicplayerprocess.network.base.Request;
import com.tencent.qqmusicplayerprocess.network.sign.ModuleRequest;

import java.net.Proxy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The network layer's policies, each replaceable: request blocking (session), retries, reports,
 * proxy, scheduled addresses, timeouts, cids, URL host switching, the common-parameter hooks
 * and numeric settings.
 */
public final class CycloneController {

    /**
     * A request's proxy, the URL rewritten for that proxy, and a sink for the status each proxied
     * request got.
     */
    public interface ProxyStrategy {
        Proxy getProxy(Request request);

        String buildProxyUrl(String url, Proxy proxy);

        void reportResult(Proxy proxy, int statusCode, String url);
    }

    /**
     * The default splits readiness in two: primary covers app and user parameters, secondary
     * covers device and extra ones.
     */
    public interface ParamListener {
        void onColdParamsPut();

        boolean isPrimaryReady();

        boolean isSecondaryReady();

        void onParamsRequested();

        void onParamChanged(String key, String value);
    }

    /** Numeric settings by key; a missing key gives the default. */
    public static final class Settings {
        /**
         * ConcurrentHashMap lets any thread read and write, but it throws NullPointerException on
         * a null key or a null value, so put(k, null) fails instead of removing k.
         */
        private final Map<Object, Object> values = new ConcurrentHashMap<>();

        public Object get(Object key, Object defaultValue) {
            // No stored value can be null, so null here means the key is absent: get("limit", 5)
            // with nothing stored returns 5.
            Object v = values.get(key);
            return v != null ? v : defaultValue;
        }

        public void put(Object key, Object value) {
            values.put(key, value);
        }
    }

    /** Nothing is blocked or held back. */
    public ReqBlockController session = new ReqBlockController() {
        @Override
        public boolean blockRequest() {
            return false;
        }

        @Override
        public boolean canUnBlock() {
            return true;
        }

        @Override
        public boolean offlineMode(CgiRequest args) {
            return false;
        }
    };

    /** Retries only requests that ask for it, once. */
    public RetryController retryPolicy = new RetryController() {
        @Override
        public boolean needRetry(com.tencent.qqmusicplayerprocess.network.sign.CgiRequest request) {
            // Both conditions must hold: a request whose retryEnabled is false is never retried,
            // and one that has already retried is not retried again.
            return request.requestInfo.retryEnabled && !request.hasRetried();
        }
    };

    /** Reports go to the log. */
    public ReportController reporter = new ReportController() {
        @Override
        public void reportCgi(com.tencent.qqmusicplayerprocess.network.sign.CgiRequest request, CommonResponse response) {
            // The tags "CgiReport" and "ModuleCgiReport" are what separate the two kinds of report
            // in the log; the message is the same one-line summary.
            CycloneLog.DEFAULT.info("CgiReport", generateRetryInfo(request, response));
        }

        @Override
        public void reportModuleCgi(ModuleRequest request, CommonResponse response) {
            // A ModuleRequest is passed where a sign CgiRequest is expected, so module reports use
            // the whole-request summary, not the per-item form below.
            CycloneLog.DEFAULT.info("ModuleCgiReport", generateRetryInfo(request, response));
        }

        @Override
        public String generateRetryInfo(com.tencent.qqmusicplayerprocess.network.sign.CgiRequest request, CommonResponse response) {
            return "rid=" + request.requestId + ",url=" + request.url + ",status=" + response.statusCode
                    + ",error=" + response.errorCode + ",ret=" + response.retCode;
        }

        @Override
        public String generateModuleRetryInfo(ModuleRequest request, ModuleRequestItem item, ModuleResp.ModuleItem itemResp,
                                              CommonResponse response) {
            // Prefixes the item key and its own code to the request summary; with no item response
            // the code is -1, giving for example "key:-1,rid=7,...".
            return item.getKey() + ":" + (itemResp != null ? itemResp.code : -1) + "," + generateRetryInfo(request, response);
        }
    };

    /**
     * No proxy is chosen, the URL goes out unchanged and proxy results are ignored.
     */
    public ProxyStrategy proxyStrategy = new ProxyStrategy() {
        @Override
        public Proxy getProxy(Request request) {
            return null;
        }

        @Override
        public String buildProxyUrl(String url, Proxy proxy) {
            return url;
        }

        @Override
        public void reportResult(Proxy proxy, int statusCode, String url) {
        }
    };

    /** Scheduled addresses may replace domains (only those the access information supplied). */
    public HttpDnsController ipStrategy = new HttpDnsController() {
        @Override
        public boolean needHttpDns(Request request) {
            return true;
        }
    };

    /** Timeouts come from the request or the defaults, none per URL. */
    public TimeoutController timeout = new TimeoutController() {
        @Override
        public HttpTimeout byUrl(String url) {
            return null;
        }
    };

    /** No URL carries a cid of its own: a request's cid comes from its content (CgiRequest.parseCid). */
    public CidController cidCache = new CidController() {
        @Override
        public Long findUrlCid(String url) {
            return null;
        }
    };

    /** The request URL for the current host type, from the domain switch items. */
    public UrlConvertController urlConvert = new UrlConvertController() {
        @Override
        public String switchHost(CgiUrl cgiUrl, int hostType) {
            return CgiConfig.buildUrl(cgiUrl, hostType);
        }
    };

    /** Bridges the common parameters to the app's hooks in CycloneConfig.paramsHandler. */
    public ParamListener paramListener = new ParamListener() {
        @Override
        public void onColdParamsPut() {
        }

        @Override
        public boolean isPrimaryReady() {
            CommonParamsHandler h = Cyclone.config.paramsHandler;
            // The && short-circuits: prepareUserParams runs only after prepareAppParams returned
            // true. With no handler set, readiness is reported as true.
            return h == null || (h.prepareAppParams() && h.prepareUserParams());
        }

        @Override
        public boolean isSecondaryReady() {
            CommonParamsHandler h = Cyclone.config.paramsHandler;
            // Same rule for the second stage: prepareExtraParams runs only if prepareDeviceParams
            // returned true.
            return h == null || (h.prepareDeviceParams() && h.prepareExtraParams());
        }

        @Override
        public void onParamsRequested() {
        }

        @Override
        public void onParamChanged(String key, String value) {
            // With no handler set, the change is dropped and not queued for later.
            CommonParamsHandler h = Cyclone.config.paramsHandler;
            if (h != null) {
                h.onParamChanged(key, value);
            }
        }
    };

    /**
     * A Settings store held by this controller, separate from the CycloneConfig reached through
     * Cyclone.config.
     */
    public final Settings config = new Settings();
}

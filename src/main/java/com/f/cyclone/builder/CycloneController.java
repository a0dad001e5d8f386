package com.f.cyclone.builder;

import com.media.cyclone.Cyclone;
import com.media.cyclone.CycloneLog;
import com.net.cyclone.builder.params.CommonParamsHandler;
import com.network.cyclone.builder.controller.TimeoutController;
import com.tencent.qqmusic.module.common.http.HttpTimeout;
import com.tencent.qqmusiccommon.cgi.request.ModuleRequestItem;
import com.tencent.qqmusiccommon.cgi.response.ModuleResp;
import com.tencent.qqmusicplayerprocess.network.CgiRequest;
import com.tencent.qqmusicplayerprocess.network.CommonResponse;
import com.tencent.qqmusicplayerprocess.network.base.Request;
import com.tencent.qqmusicplayerprocess.network.sign.ModuleRequest;

import java.net.Proxy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The network layer's policies: session gate, retries, reports, proxy and address choice, timeouts,
 * the url-to-cid cache, the common-parameter hooks and numeric settings. Each field may be replaced.
 */
public final class CycloneController {

    public interface Session {
        boolean isValid();

        boolean isRestricted(CgiRequest request);

        boolean isBlocking();
    }

    public interface RetryPolicy {
        boolean canRetry(Request request);
    }

    public interface Reporter {
        void report(com.tencent.qqmusicplayerprocess.network.sign.CgiRequest request, CommonResponse response);

        String buildRecord(com.tencent.qqmusicplayerprocess.network.sign.CgiRequest request, CommonResponse response);
    }

    public interface ModuleReporter {
        void report(ModuleRequest request, CommonResponse response);

        String buildRetryInfo(ModuleRequest request, ModuleRequestItem item, ModuleResp.ModuleItem itemResp,
                              CommonResponse response);
    }

    public interface ProxyStrategy {
        Proxy getProxy(Request request);

        String buildProxyUrl(String url, Proxy proxy);

        void reportResult(Proxy proxy, int statusCode, String url);
    }

    public interface IpStrategy {
        boolean canUseIp(Request request);
    }

    public interface ParamListener {
        void onColdParamsPut();

        boolean isPrimaryReady();

        boolean isSecondaryReady();

        void onParamsRequested();

        void onParamChanged(String key, String value);
    }

    /** Numeric settings by key; a missing key gives the default. */
    public static final class Settings {
        private final Map<Object, Object> values = new ConcurrentHashMap<>();

        public Object get(Object key, Object defaultValue) {
            Object v = values.get(key);
            return v != null ? v : defaultValue;
        }

        public void put(Object key, Object value) {
            values.put(key, value);
        }
    }

    public Session session = new Session() {
        @Override
        public boolean isValid() {
            return true;
        }

        @Override
        public boolean isRestricted(CgiRequest request) {
            return false;
        }

        @Override
        public boolean isBlocking() {
            return false;
        }
    };

    /** Retries only requests that ask for them, once. */
    public RetryPolicy retryPolicy = new RetryPolicy() {
        @Override
        public boolean canRetry(Request request) {
            return request.requestInfo.retryEnabled && !request.hasRetried();
        }
    };

    public Reporter reporter = new Reporter() {
        @Override
        public void report(com.tencent.qqmusicplayerprocess.network.sign.CgiRequest request, CommonResponse response) {
            CycloneLog.DEFAULT.info("CgiReport", buildRecord(request, response));
        }

        @Override
        public String buildRecord(com.tencent.qqmusicplayerprocess.network.sign.CgiRequest request, CommonResponse response) {
            return "rid=" + request.requestId + ",url=" + request.url + ",status=" + response.statusCode
                    + ",error=" + response.errorCode + ",ret=" + response.retCode;
        }
    };

    public ModuleReporter moduleReporter = new ModuleReporter() {
        @Override
        public void report(ModuleRequest request, CommonResponse response) {
            CycloneLog.DEFAULT.info("ModuleCgiReport", reporter.buildRecord(request, response));
        }

        @Override
        public String buildRetryInfo(ModuleRequest request, ModuleRequestItem item, ModuleResp.ModuleItem itemResp,
                                     CommonResponse response) {
            return item.getKey() + ":" + (itemResp != null ? itemResp.code : -1) + "," + reporter.buildRecord(request, response);
        }
    };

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

    /** Scheduled addresses replace domains only when the access information supplied some. */
    public IpStrategy ipStrategy = new IpStrategy() {
        @Override
        public boolean canUseIp(Request request) {
            return true;
        }
    };

    public TimeoutController timeout = new TimeoutController() {
        @Override
        public HttpTimeout byUrl(String url) {
            return null;
        }
    };

    public final Map<String, Long> cidCache = new ConcurrentHashMap<>();

    /** Bridges the common parameters to the app's hooks in CycloneConfig.paramsHandler. */
    public ParamListener paramListener = new ParamListener() {
        @Override
        public void onColdParamsPut() {
        }

        @Override
        public boolean isPrimaryReady() {
            CommonParamsHandler h = Cyclone.config.paramsHandler;
            return h == null || (h.prepareAppParams() && h.prepareUserParams());
        }

        @Override
        public boolean isSecondaryReady() {
            CommonParamsHandler h = Cyclone.config.paramsHandler;
            return h == null || (h.prepareDeviceParams() && h.prepareExtraParams());
        }

        @Override
        public void onParamsRequested() {
        }

        @Override
        public void onParamChanged(String key, String value) {
            CommonParamsHandler h = Cyclone.config.paramsHandler;
            if (h != null) {
                h.onParamChanged(key, value);
            }
        }
    };

    public final Settings config = new Settings();
}

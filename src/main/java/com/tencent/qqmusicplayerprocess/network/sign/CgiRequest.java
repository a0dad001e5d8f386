/*
 * Turns a CGI request description into a signed network request and interprets its outcome. The
 * constructor builds the body, either XML of common params plus content or the raw post data. It
 * gzips the body when the encrypted flag is set, signs it, and prepares a HostPool of alternate
 * hosts. parseResponse strips and inflates format 0 and 5 payloads, and routes bad or HTML
 * payloads into buildErrorResponse. That method probes connectivity to reclassify the error code.
 * shouldRetry swaps the URL's domain for an unused pool host while tries remain; deliverResponse
 * attaches debug records, then reports the result.
 */
package com.tencent.qqmusicplayerprocess.network.sign;

import android.text.TextUtils;

import com.media.cyclone.Cyclone;
import com.media.cyclone.CycloneLog;
import com.lordaren.cyclone.domain.DomainSwitchItem;
import com.lordaren.cyclone.manager.FrozenRequestManager;
import com.tencent.qqmusic.module.common.compress.ZipUtils;
import com.tencent.qqmusic.module.common.flow.ConditionUtils;
import com.tencent.qqmusic.module.common.network.NetworkStatusManager;
import com.tencent.qqmusic.module.common.network.NetworkUtil;
import com.tencent.qqmusic.module.common.text.TextUtil;
import com.tencent.qqmusic.module.common.url.UrlUtil;
import com.tencent.qqmusiccommon.cgiconfig.CgiConfig;
import com.tencent.qqmusiccommon.util.NetworkConnectTester;
import com.tencent.qqmusicplayerprocess.network.CommonResponse;
import com.tencent.qqmusicplayerprocess.network.PermissionDeniedManager;
import com.tencent.qqmusicplayerprocess.network.RequestDispatcher;
import com.tencent.qqmusicplayerprocess.network.base.NetworkException;
import com.tencent.qqmusicplayerprocess.network.base.NetworkResponse;
import com.tencent.qqmusicplayerprocess.network.base.Request;
import com.tencent.qqmusicplayerprocess.network.cgi.CgiDnsManager;
import com.tencent.qqmusicplayerprocess.network.device.CommonParamPacker;
import com.tencent.qqmusicplayerprocess.network.logging.HtmlErrorDetector;

import com.tencent.qqmusicplayerprocess.network.logging.NetworkCodeHelper;
import com.tencent.qqmusicplayerprocess.network.logging.NetworkInfoWriter;
import com.tencent.qqmusicplayerprocess.network.logging.NetLogger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.Inflater;

public class CgiRequest extends Request {
    /**
     * Built once in the constructor from the domain switch entry matching finalUrl; shouldRetry
     * mutates its used flags and tryCount across successive retries.
     */
    private final HostPool hostPool;
    /**
     * Holds one reporter-generated entry per accepted retry, appended by addRetryRecord.
     */
    private final ArrayList<String> requestRecords = new ArrayList<>();
    /**
     * Filled only when cacheEnabled; holds describeRequest strings that attachDebugInfo hangs on
     * the response under the cid key.
     */
    private final ArrayList<String> debugRecords = new ArrayList<>();

    public CgiRequest(com.tencent.qqmusicplayerprocess.network.CgiRequest cgiRequest) {
        super(cgiRequest);
        // The "gzip" trace header must be added before buildBody, because buildBody packs
        // traceHeaders into the XML common params.
        if (cgiRequest.format == 0) {
            if (cgiRequest.cmd == 400) {
                cgiRequest.traceHeaders.put("gzip", "1");
            }
        }

        byte[] reqData = buildBody(cgiRequest);
        // Compression happens before signing, so SignRequestHelper and setBody receive the same
        // compressed bytes.
        if (cgiRequest.encrypted) {
            reqData = ZipUtils.gZip(reqData);
        }

        SignRequestHelper.generate(this, reqData);
        setBody(reqData);

        // createHostPool reads requestInfo.finalUrl, so it runs after super(cgiRequest).
        hostPool = createHostPool();
        // A cid is derived only when no moduleArgs and no positive cid were supplied; parseCid may
        // still yield -1.
        if (cgiRequest.moduleArgs == null && cgiRequest.cid <= 0) {
            cgiRequest.cid = parseCid(cgiRequest.content, cgiRequest.finalUrl);
        }

        logDebug("CgiRequest", "[CgiRequest] cid=%d", cgiRequest.cid);
    }

    /**
     * Non-empty content gives "<?xml ...?><root>" + one <key>value</key> per packed param +
     * content + "</root>"; e.g. params {a=1} and content "<cid>5</cid>" give
     * "...<root><a>1</a><cid>5</cid></root>". Otherwise the post data is used when non-empty, else
     * an empty array, so the result is never null.
     */
    protected byte[] buildBody(com.tencent.qqmusicplayerprocess.network.CgiRequest cgi) {
        byte[] data;

        String content = cgi.content;

        if (!TextUtils.isEmpty(content)) {
            Map<String, String> headers = cgi.traceHeaders;
            Map<String, String> params = CommonParamPacker.getInstance().pack(headers);

            StringBuilder sb = new StringBuilder();
            sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
            sb.append("<").append("root").append(">");
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();

                sb.append("<").append(key).append(">").append(value).append("</").append(key).append(">");
            }
            if (!TextUtils.isEmpty(content)) {
                sb.append(content);
            }
            sb.append("</").append("root").append(">");
            // getBytes() uses the platform default charset, which is UTF-8 on Android and matches
            // the declared encoding.
            data = sb.toString().getBytes();
        } else {
            if (cgi.postData != null && cgi.postData.length > 0) {
                data = cgi.postData;
            } else {
                data = new byte[0];
            }
        }

        return data;
    }

    /**
     * The first domainSwitchMap key found as a substring of finalUrl wins, so the map's iteration
     * order decides between overlapping keys. No match, or null hostIps, gives an empty pool with
     * maxTries 0, which disables host switching in shouldRetry.
     */
    private HostPool createHostPool() {
        Map<String, String> hostMap = new HashMap<>();

        DomainSwitchItem domainSwitchItem = null;
        final String url = requestInfo.finalUrl;
        if (!TextUtils.isEmpty(url)) {
            for (Map.Entry<String, DomainSwitchItem> e : Cyclone.config.domainSwitchMap.entrySet()) {
                if (url.contains(e.getKey())) {
                    domainSwitchItem = e.getValue();
                    break;
                }
            }
        }

        if (domainSwitchItem != null && domainSwitchItem.hostIps != null) {
            //noinspection ConstantConditions
            hostMap.putAll(domainSwitchItem.hostIps);
        }

        return new HostPool(hostMap);
    }

    /**
     * Picks one code. errorCode is used when statusCode is -1 or an error code is set; retCode
     * when RequestDispatcher counts the status as active; otherwise the HTTP status. A null
     * response yields code 0. E.g. statusCode -1 and errorCode 1000005 give
     * "code=1000005,url=...,time=...,wait=...".
     */
    protected static String describeRequest(CgiRequest info, CommonResponse response) {
        String result;

        int code = 0;
        if (response != null) {
            if (response.statusCode == -1 || response.errorCode != 0) {
                code = response.errorCode;
            } else if (RequestDispatcher.isRequestActive(response.statusCode)) {
                code = response.retCode;
            } else {
                code = response.statusCode;
            }
        }
        result = "code=" + code
                + ",url=" + info.url
                + ",time=" + info.timing.getTotalTime()
                + ",wait=" + info.timing.getWaitTime();
        return result;
    }

    private long parseCid(String content, String url) {
        long cid = -1;

        // A cid cached for the URL takes precedence over anything in the content.
        Long value = Cyclone.controller.cidCache.findUrlCid(url);
        cid = value != null ? value : cid;

        if (cid < 0 && content != null && !TextUtils.isEmpty(content.trim())) {
            String startTag = "<cid>";
            String endTag = "</cid>";
            int start = -1;
            int end = -1;
            start = content.indexOf(startTag);
            end = content.indexOf(endTag);

            // Uses the first <cid> and first </cid>; e.g. "<x/><cid>42</cid>" yields 42. Missing
            // or reversed tags, or non-numeric text, leave -1.
            if (end > start && start >= 0) {
                String cidString = content.substring(start + startTag.length(), end);
                try {
                    cid = Long.parseLong(cidString);
                } catch (NumberFormatException e) {
                    logError("CgiRequest", "[parseCid] Catch exception: " + e);
                }
            }
        }

        // A failed lookup is logged with the same "[rid=..][tag][CgiRequest]" prefix layout and
        // still returned as -1.
        if (cid < 0) {
            String errorMsg = "[parseCid] fail:" + cid + " url:" + url;
            Object[] formatArgs = new Object[0];
            String logTag = getLogTag();
            int rid = this.requestId;
            String tagPart = !TextUtils.isEmpty(logTag) ? "[" + logTag + "]" : "";
            CycloneLog.DEFAULT.error("net",
                    NetLogger.formatMessage("[rid=%d]%s[%s]", rid, tagPart, "CgiRequest")
                            + NetLogger.formatMessage(errorMsg, formatArgs));
        }

        return cid;
    }

    @Override
    public final CommonResponse buildErrorResponse(NetworkException e) {
        // Network info is queued before any reclassification, so it records the original
        // exception.
        logError("CgiRequest", "[parseNetworkError] NetworkError=%s", e.toString());
        NetworkInfoWriter.SingletonHolder.getInstance().enqueue(this, e, null);

        // An exception already carrying 1000012 skips detection. Otherwise HTML is detected from
        // "!DOCTYPE html" in the message or from the response body. The replacement exception
        // drops networkResponse.
        if (e.errorCode != 1000012) {
            boolean isHtmlError = false;

            if (e != null) {
                isHtmlError = e.message != null && TextUtil.containsIgnoreCase(e.message, "!DOCTYPE html");
                if (!isHtmlError) {
                    isHtmlError = HtmlErrorDetector.isHtmlResponse(e.networkResponse);
                }
            }

            if (isHtmlError) {
                logError("CgiRequest", "[parseNetworkError] Illegal HTML content.");
                e = new NetworkException(1000012, e.message, null);
            }
        }

        final int netConnectState = NetworkStatusManager.observer().getNetWorkType();
        final boolean isNetworkConnected = netConnectState != NetworkUtil.TYPE_NONE;
        final boolean isConnectError = NetworkCodeHelper.isConnectError(e.errorCode);
        final boolean hasResponse = e.networkResponse != null && e.networkResponse.statusCode != -1;
        NetworkConnectTester.ConnectResult httpTestResult = NetworkConnectTester.DEFAULT_RESULT;
        boolean hasTestedImgHost = false;
        // Probing runs only when the device reports a network and the failure is neither a connect
        // error nor accompanied by a real response. It also needs a WNS or broken-network code.
        if (!isConnectError && !hasResponse && isNetworkConnected) {
            boolean needUrlTest = NetworkCodeHelper.isWnsError(e.errorCode) || NetworkCodeHelper.isNetBroken(e.errorCode);

            if (needUrlTest) {
                String testUrl = "";
                String domain = UrlUtil.getDomain(requestInfo.args.traceUrl);
                DomainSwitchItem item = Cyclone.config.domainSwitchMap.get(domain);
                if (item != null) {
                    testUrl = item.testUrl;

                    if (!TextUtils.isEmpty(testUrl)) {
                        int type = CgiConfig.getHostType();
                        if (type != 0) {
                            String ip = CgiConfig.selectUrl(type, item);
                            if (!TextUtils.isEmpty(ip)) {
                                final String oldTestUrl = testUrl;
                                String oldHost = UrlUtil.getDomain(testUrl);
                                testUrl = oldTestUrl.replace(oldHost, ip);
                                logInfo("CgiNetTestStrategy", "[getNetTestUrl] format [" + oldTestUrl + "] to [" + testUrl + "]");
                            }
                        }
                    }
                }

                // Without a test URL, the image test URL is probed instead, and hasTestedImgHost
                // prevents probing it a second time below.
                hasTestedImgHost = TextUtils.isEmpty(testUrl);
                if (hasTestedImgHost) {
                    //用给服务器测试的图片来测一下网络
                    testUrl = Cyclone.config.imgTestUrl;
                }

                httpTestResult = NetworkConnectTester.testUrl(testUrl);
                logInfo("CgiNetTestStrategy", "[formatError] end test host by " + testUrl + ", code:" + httpTestResult.code
                        + " status:" + httpTestResult.httpStatus);
            }
        }

        boolean hasAccessHostSuccess = httpTestResult.isSuccess();

        // The image host is probed only after a failed host probe that was not already the image
        // probe; after a host success it keeps DEFAULT_RESULT.
        NetworkConnectTester.ConnectResult imgTestResult;
        if (hasTestedImgHost) {
            imgTestResult = httpTestResult;
        } else if (!hasAccessHostSuccess) {
            imgTestResult = NetworkConnectTester.testUrl(Cyclone.config.imgTestUrl);
            logInfo("CgiNetTestStrategy", "[formatError] end test img, code:" + httpTestResult.code
                    + " status:" + httpTestResult.httpStatus);
        } else {
            imgTestResult = NetworkConnectTester.DEFAULT_RESULT;
        }

        boolean hasAccessImgHostSuccess = imgTestResult.isSuccess();
        boolean hasAccessThirdHostSuccess = hasAccessImgHostSuccess;
        // Third-party hosts are probed only for cmd 400 after the image probe fails; otherwise
        // they inherit the image outcome.
        if (!hasAccessImgHostSuccess && this.requestInfo.cmd == 400) {
            hasAccessThirdHostSuccess = HostTester.testThirdHosts(this);
            logInfo("CgiNetTestStrategy", "[formatError] end test third:" + hasAccessThirdHostSuccess);
        }

        // The branch order sets priority: a permission-denied probe error, then no network, then a
        // failed host probe. A successful host probe leaves errorCode unchanged.
        if (RequestDispatcher.isPermissionDenied(httpTestResult.error)) {
            e.errorCode = 1100010;
            PermissionDeniedManager.InstanceHolder.getInstance().catchPermissionDenied();
        } else if (!isNetworkConnected) {
            e.errorCode = 1100008;
            logError("CgiNetTestStrategy", "[formatError] connection is broken.");
        } else if (!hasAccessHostSuccess) {
            // All third hosts failing gives 1100017. Otherwise WNS shifts the original code by the
            // configured offset, while HTTP gets 1100016, the code shouldRetry checks for cmd 400.
            if (!hasAccessThirdHostSuccess) {
                e.errorCode = 1100017;
            } else {
                if (useWns) {
                    e.errorCode += Cyclone.adapter.retryConfig.errorCodeOffset;
                } else {
                    e.errorCode = 1100016;
                }
            }
            logError("CgiNetTestStrategy", "[formatError] test broken, imgTest:" + hasAccessImgHostSuccess);
        }

        // Caching is allowed only when the host probe succeeded.
        shouldCache = hasAccessHostSuccess;

        return super.buildErrorResponse(e);
    }

    @Override
    public CommonResponse parseResponse(NetworkResponse response) {
        logInfo("CgiRequest", "[parseNetworkResponse] response=%s", response.toString());
        NetworkInfoWriter.SingletonHolder.getInstance().enqueue(this, null, response);

        byte[] data = response.data;
        attemptCount = lengthOf(data);

        boolean hasPart = ConditionUtils.isAny(requestInfo.format, 5, 0);
        if (hasPart && response.statusCode != 304) {
            boolean isEncrypted = false;
            if (requestInfo.format == 0) {
                isEncrypted = true;
            } else if (requestInfo.format == 5 && data != null && data.length > 5) {
                // the payload must start with five zero bytes
                isEncrypted = true;
                for (int i = 0; i < 5; i++) {
                    if (data[i] != 0) {
                        isEncrypted = false;
                        break;
                    }
                }
            }

            if (isEncrypted) {
                // The format value doubles as the header length skipped by decryptData: 5 bytes
                // for format 5, none for format 0.
                data = decryptData(data, requestInfo.format);
                if (data == null) {
                    return buildErrorResponse(new NetworkException(1000005,
                            "Decrypt response data failed.", response));
                }

                if (data.length <= 0) {
                    return buildErrorResponse(new NetworkException(1000013,
                            "Data with illegal length after decrypt.", response));
                }
            } else {
                if (!HtmlErrorDetector.isHtmlResponse(response)) {
                    NetworkException e = new NetworkException(1000004,
                            "Response data not start with five zero byte.", response);
                    if (data != null) {
                        // The raw payload is logged as a string so the unexpected bytes can be
                        // inspected.
                        logError("CgiRequest", "[parseNetworkResponse] Response data not start with five zero byte: %s", new String(data));
                    }
                    return buildErrorResponse(e);
                } else {
                    return buildErrorResponse(new NetworkException(1000012,
                            "Illegal HTML content.", response));
                }
            }
        }

        // A success response carries the unwrapped data, the request extras and the response
        // headers.
        CommonResponse refResponse = new CommonResponse(requestId,
                response.statusCode, requestInfo.extras, response.headers);
        refResponse.responseData = data;

        return refResponse;
    }

    @Override
    public final void deliverResponse(CommonResponse response) {
        // Debug info is attached before super delivers, so receivers see it; reporting runs after
        // delivery.
        if (requestInfo.cacheEnabled) {
            attachDebugInfo(response);
        }

        super.deliverResponse(response);

        recordResult(response);
    }

    protected void attachDebugInfo(CommonResponse response) {
        // A raw Map keyed by the cid as a string; it replaces any multiHeaders already on the
        // response.
        Map multiHeaders = new HashMap<>();
        multiHeaders.put(requestInfo.cid + "", debugRecords);
        response.multiHeaders = multiHeaders;
    }

    @Override
    public final boolean shouldRetry(CommonResponse response) {
        boolean ret = false;
        // A retry needs the retry policy's consent, host type 0, a non-empty url and a retryable
        // response per NetworkCodeHelper.
        boolean rl = Cyclone.controller.retryPolicy.needRetry(this);
        boolean bz = ConditionUtils.isAny(CgiConfig.getHostType(), 0);
        boolean needRetry = NetworkCodeHelper.needRetry(this, response);
        String headerArea = response.getHeader("Area");
        // The "Area" header falls back to requestTag, and the chosen area is stored in
        // CgiDnsManager against this request's cookie even when no retry follows.
        headerArea = headerArea != null ? headerArea : requestTag;
        if (headerArea != null) {
            CgiDnsManager.setArea(this.cookie, headerArea);
        }

        String finalNextUrl = null;
        // The loop body runs at most once; both paths end in break, so it acts as a guarded block.
        while (bz && rl && !TextUtils.isEmpty(url) && needRetry) {
            finalNextUrl = "";
            // In HTTP mode the host just used is marked. That is the area's mapped host if still
            // unused, else the URL's domain if it is a pool host, else, after the first try, the
            // next unused host.
            if (!useWns) {
                // mark the hosts already tried for this area and url as used
                String domain = UrlUtil.getDomain(url);
                if (!TextUtils.isEmpty(domain)) {
                    String areaHost = "";
                    if (!TextUtils.isEmpty(headerArea) && hostPool.areaHosts.containsKey(headerArea)) {
                        areaHost = hostPool.areaHosts.get(headerArea);
                    }
                    boolean areaHostMarked = !TextUtils.isEmpty(areaHost) && hostPool.markUsed(areaHost);
                    if (!areaHostMarked && !hostPool.markUsed(domain) && hostPool.tryCount != 0) {
                        hostPool.markUsed(hostPool.nextUnusedHost());
                    }
                }
            }

            String finalUrl = requestInfo.finalUrl;
            // tryCount increments on every check, even when no host is found. With maxTries equal
            // to the pool size, a two-host pool passes at tryCount 0 and 1 only.
            if (hostPool.maxTries > hostPool.tryCount++) {
                String domain = UrlUtil.getDomain(finalUrl);
                String nextHost = hostPool.nextUnusedHost();
                if (!TextUtils.isEmpty(domain) && !TextUtils.isEmpty(nextHost)) {
                    finalNextUrl = finalUrl.replaceFirst(domain, nextHost);
                }
            }

            // An accepted retry is recorded, points url at the new host and forces HTTP by
            // clearing useWns.
            if (!TextUtils.isEmpty(finalNextUrl)) {
                addRetryRecord(response);

                url = finalNextUrl;
                useWns = false;
                ret = true;
                break;
            }

            break;
        }

        logInfo("CgiRequest", "[needRetry] return %b, rl=%b bz=%b ec=%d sc=%d rc=%d area=[%s] url=[%s]",
                ret, bz, rl, response.errorCode, response.statusCode, response.retCode, headerArea, finalNextUrl);

        // For cmd 400 without a retry, the frozen state is updated. Passive mode with a matching
        // retCode unfreezes with the second flag set; errorCode 1100016 unfreezes; anything else
        // freezes.
        if (requestInfo.cmd == 400 && !ret) {
            FrozenRequestManager frozenRequestManager = RequestDispatcher.frozenRequestManager;
            if (frozenRequestManager.passive && ConditionUtils.isAny(response.retCode, frozenRequestManager.passiveCode)) {
                frozenRequestManager.setFrozen(false, true);
            } else if (response.errorCode == 1100016) {
                FrozenRequestManager.setFrozen$default(frozenRequestManager, false, false, 2);
            } else {
                FrozenRequestManager.setFrozen$default(frozenRequestManager, true, false, 2);
            }
        }

        return ret;
    }

    @Override
    public final String getLogTag() {
        return "type=" + (useWns ? "wns" : "http") + (retryCount > 0 ? "][retry-" + retryCount : "");
    }

    protected void recordResult(CommonResponse response) {
        Cyclone.controller.reporter.reportCgi(this, response);
    }

    protected void addRetryRecord(CommonResponse response) {
        String record = Cyclone.controller.reporter.generateRetryInfo(this, response);
        requestRecords.add(record);

        if (requestInfo.cacheEnabled) {
            // Debug records reuse describeRequest only when cacheEnabled.
            record = describeRequest(this, response);
            debugRecords.add(record);
        }
    }

    /**
     * Skips skipSize bytes, reads the rest with one read and inflates it. A short skip is only
     * logged. Nothing read or an IOException gives null, e.g. a 5-byte-skipped body with no
     * remaining bytes.
     */
    private static byte[] decryptData(byte[] data, int skipSize) {
        byte[] realData = null;
        byte[] bRead = new byte[data.length - skipSize];
        DataInputStream reader = null;
        ByteArrayInputStream is = null;
        ByteArrayOutputStream baos = null;

        try {
            is = new ByteArrayInputStream(data);
            reader = new DataInputStream(is);
            long skipResult = reader.skip(skipSize);
            if (skipSize != skipResult) {
                CycloneLog.DEFAULT.error("CgiRequest", "[decryptData] skip:" + skipSize + " actualSkip:" + skipResult);
            }
            int read = reader.read(bRead);
            baos = new ByteArrayOutputStream();
            if (read > 0) {
                baos.write(bRead, 0, read);
                realData = decompress(baos.toByteArray());
            }
        } catch (IOException e) {
            CycloneLog.DEFAULT.error("CgiRequest", "[decryptData] ", e);
        }

        return realData;
    }

    /**
     * Inflates zlib data in 1024-byte chunks until finished, or until inflate returns 0, which
     * happens when it needs more input or a dictionary; it then keeps what was produced so far.
     * Any exception yields null, and end() releases the Inflater's native resources.
     */
    private static byte[] decompress(byte[] data) {
        Inflater decompress = new Inflater();
        decompress.reset();
        decompress.setInput(data);
        ByteArrayOutputStream o = new ByteArrayOutputStream(data.length);
        try {
            byte[] buf = new byte[1024];
            while (!decompress.finished()) {
                int i = decompress.inflate(buf);
                if (i > 0) {
                    o.write(buf, 0, i);
                } else {
                    break;
                }
            }
            data = o.toByteArray();
        } catch (Exception e) {
            data = null;
            e.printStackTrace();
        } finally {
            try {
                o.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            decompress.end();
        }
        return data;
    }

}

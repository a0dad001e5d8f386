/*
 * Turns one finished CGI request and its response into network statistics. execute builds a
 * CgiStatistic.Record from the request's cid, timing, body size, the response's Area header and a
 * chosen result code, then hands it to the tracker and logs the same values. A cid of zero or
 * below produces nothing. The static generateRetryInfo condenses similar values into one
 * comma-separated string. Host names are turned into addresses through resolveHost, and getHost2
 * does the same for the request's cookie field.
 */
package com.tencent.blackkey.backend.frameworks.network.report;

import android.net.Uri;
import android.text.TextUtils;

import com.tencent.blackkey.backend.frameworks.network.core.NetworkManager;
import com.tencent.blackkey.backend.frameworks.statistics.ITracker;
import com.tencent.blackkey.base.log.Logging;
import com.tencent.qqmusic.module.common.url.HostUtil;
import com.tencent.qqmusicplayerprocess.network.CommonResponse;
import com.tencent.qqmusicplayerprocess.network.RequestDispatcher;
import com.tencent.qqmusicplayerprocess.network.sign.CgiRequest;

import java.net.InetAddress;
import java.util.Collections;

public class BaseReportTask<T extends CgiRequest>
        implements ReportTask {
    private static final String[] retPaths = {"root.meta.ret", "root.result", "root.body.meta.ret", "root.ret"};
    private static final String[] codeKeys = {"code", "ret"};
    private final ITracker reporter;
    protected final T request;
    protected final CommonResponse response;

    /**
     * Stores the three references as given; their values are read later, when execute runs.
     */
    public BaseReportTask(ITracker reporter, T request, CommonResponse response) {
        this.reporter = reporter;
        this.request = request;
        this.response = response;
    }

    /**
     * Code choice: a status of -1 or a non-zero errorCode reports errorCode; otherwise a status
     * accepted by isRequestActive is replaced by the response's retCode, and any other status
     * stays. A null response gives code 0, an empty area and resp 0. For example, with WNS on, an
     * empty URL, a null response, 120 ms elapsed and no body, the result is
     * wns=1,freeflow=2,code=0,time2=120,req=0,resp=0. vip and area appear only when non-empty.
     */
    public static String generateRetryInfo(CgiRequest request, CommonResponse response) {
        int wns = request.useWns ? 1 : 0;
        NetworkManager networkManager = NetworkManager.instance;
        long elapsed = request.timing.getElapsed();
        int reqLen = request.getBody() == null ? 0 : request.getBody().length;
        String vip = resolveHost(request.url);
        String empty = "";
        String area;
        int respLen;
        int code;
        if (response != null) {
            // The header map is checked first, so a response with no headers falls back to an
            // empty area.
            if (response.headers == null || (area = response.getHeader("Area")) == null) {
                area = "";
            }
            respLen = response.responseData != null ? response.responseData.length : 0;
            code = response.statusCode;
            if (code != -1 && response.errorCode == 0) {
                if (RequestDispatcher.isRequestActive(code)) {
                    code = response.retCode;
                }
            } else {
                code = response.errorCode;
            }
        } else {
            area = "";
            respLen = 0;
            code = 0;
        }
        String info = new StringBuilder("wns=").append(wns).append(',').append("freeflow=").append(2).append(',')
                .append(!TextUtils.isEmpty(vip) ? "vip=" + vip + "," : "")
                .append(!TextUtils.isEmpty(area) ? "area=" + area + "," : empty).append("code=").append(code).append(',')
                .append("time2=").append(elapsed).append(',').append("req=").append(reqLen).append(',').append("resp=")
                .append(respLen).toString();
        request.logDebug("CgiStatisticTask", "[generateRetryInfo] %s", info);
        return info;
    }

    /**
     * Takes the host part of a URL, or the whole string when it has none, and resolves it with
     * InetAddress, which may wait on a DNS lookup. Empty input gives an empty string, and so does
     * any failure, which is logged.
     */
    static String resolveHost(String s) {
        if (!TextUtils.isEmpty(s)) {
            try{
                String host = Uri.parse(s).getHost();
                s = InetAddress.getByName(host != null ? host : s).getHostAddress();
                return s;
            }
            catch (Exception e) {
                Logging.Logger.e("CgiStatisticTask", "[getHostAddress][url=%s] %s", s, e.toString());
            }
        }
        return "";
    }

    @Override
    public void execute() {
        // A non-positive cid leaves no report key, so nothing is tracked.
        long cid = this.request.requestInfo.cid;
        String reportKey;
        if (cid <= 0L) {
            reportKey = null;
        } else {
            reportKey = String.valueOf(cid);
        }
        if (TextUtils.isEmpty(reportKey)) {
            return;
        }
        // type is only logged: cids above 1000000 log 2, others log 1.
        int type = this.request.requestInfo.cid > 1000000L ? 2 : 1;
        long startTime = this.request.getStartTime();
        long elapsed = this.request.timing.getElapsed();
        long total = this.request.timing.getTotal();
        int length = this.request.getBody() == null ? 0 : this.request.getBody().length;
        String header = "";
        int respLen = 0;
        int code = 0;
        if (this.response != null) {
            if (this.response.responseData != null) {
                respLen = this.response.responseData.length;
            }
            // A null Area header is turned into an empty string when the record is built.
            header = this.response.getHeader("Area");
            code = this.response.statusCode;
            if (code != -1 && this.response.errorCode == 0) {
                // 304 keeps the HTTP status instead of the response's own return code
                if (RequestDispatcher.isRequestActive(code) && this.response.statusCode != 304) {
                    code = this.response.retCode;
                }
            } else {
                code = this.response.errorCode;
            }
        }
        String host2 = getHost2();
        // This record carries an empty retry-result list, unlike the per-module records.
        CgiStatistic.Record report = new CgiStatistic.Record(reportKey, this.request.useWns, header == null ? "" : header, host2,
                elapsed, Collections.emptyList(), total, respLen, code);
        this.reporter.track(report, true, false);
        this.request.logInfo("CgiStatisticTask", "reportKey=%s,start=%d,elapsed=%d,total=%d,reqLen=%d,respLen=%d,type=%d,err=%d,vip=%s", new Object[]{reportKey,
                Long.valueOf(startTime), Long.valueOf(elapsed), Long.valueOf(total), Integer.valueOf(length), Integer.valueOf(respLen),
                Integer.valueOf(type), Integer.valueOf(code), host2});
    }

    /**
     * Treats the request's cookie field as a host. An empty value gives an empty string, an IP
     * literal is returned as is, and anything else goes through resolveHost.
     */
    final String getHost2() {
        String cookie = request.cookie;
        if (TextUtils.isEmpty(cookie)) {
            return "";
        }
        return HostUtil.isIP(cookie) ? cookie : resolveHost(cookie);
    }
}

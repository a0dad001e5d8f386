/*
 * Reports the outcome and duration of singer-recognition CGI calls as a beacon event.
 * Companion.init registers one network monitor with Cgi, and its error and response callbacks both
 * feed reportSingerRecognizeIfNeed. That method keeps only requests for module
 * "platform.faceSearch.SingerDetect" with method "searchSinger" and builds a report whose success
 * flag is errorCode == 0. getData then exposes the error code and total time as string fields for
 * the beacon.
 */
package com.tencent.qqmusicrecognition.bussiness.scanmv.bussiness.request;

import com.network.cyclone.builder.monitor.DeliverRespMonitor;
import com.tencent.qqmusiccommon.cgi.request.ModuleRequestItem;
import com.tencent.qqmusicplayerprocess.network.base.NetworkException;
import com.tencent.qqmusicplayerprocess.network.base.NetworkResponse;
import com.tencent.qqmusicplayerprocess.network.base.Request;
import com.tencent.qqmusicrecognition.bussiness.report.BaseReport;
import com.tencent.qqmusicrecognition.cgi.Cgi;
import com.tencent.qqmusicrecognition.cgi.CgiRequestUtil;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;

public final class SingerRecognizeReport extends BaseReport {
    /**
     * Single shared instance, which the interceptor callbacks pass back into
     * reportSingerRecognizeIfNeed.
     */
    public static final Companion Companion = new Companion();
    private final int errorCode;
    private final long totalTime;

    public static final class Companion {
        private Companion() {
        }

        /**
         * Both callbacks send successes and failures through the same filter, so matching requests
         * are reported either way.
         */
        public static void init() {
            Cgi.Companion.registerInterceptor(new DeliverRespMonitor() {
                @Override
                public final void onError(Request request, NetworkException error) {
                    // The NetworkException's own errorCode is recorded, and any nonzero value
                    // marks the report as failed.
                    Companion.reportSingerRecognizeIfNeed(SingerRecognizeReport.Companion, request, error.errorCode);
                }

                @Override
                public final void onResponse(Request request, NetworkResponse response) {
                    // A delivered response counts as code 0, which the constructor call below
                    // turns into success true.
                    Companion.reportSingerRecognizeIfNeed(SingerRecognizeReport.Companion, request, 0);
                }
            });
        }

        public static final void reportSingerRecognizeIfNeed(Companion companion, Request request, int errorCode) {
            // Requests with no resolvable module item give null here and are skipped without a
            // report.
            ModuleRequestItem moduleRequest = CgiRequestUtil.moduleItemOf(request);
            if (moduleRequest != null && Intrinsics.areEqual(moduleRequest.module, "platform.faceSearch.SingerDetect") && Intrinsics.areEqual(moduleRequest.method, "searchSinger")) {
                // For example, a failed searchSinger call with code 5 builds success false,
                // cgi_error "5" and cgi_cost equal to the request's measured total time.
                new SingerRecognizeReport(errorCode == 0, errorCode, request.timing.getTotalTime()).toBeacon();
            }
        }
    }

    public SingerRecognizeReport(boolean success, int errorCode, long totalTime) {
        // The event name and success flag go to BaseReport, and this class keeps only the extra
        // fields.
        super("scan_singer_cgi", success);
        this.errorCode = errorCode;
        this.totalTime = totalTime;
    }

    @Override
    public final Map<String, String> getData() {
        // LinkedHashMap keeps cgi_error ahead of cgi_cost in insertion order.
        Map<String, String> map = new LinkedHashMap();
        map.put("cgi_error", String.valueOf(this.errorCode));
        map.put("cgi_cost", String.valueOf(this.totalTime));
        return map;
    }
}

package com.tencent.qqmusicrecognition.cgi;

import com.lordaren.cyclone.builder.monitor.DeliverRespMonitor;
import com.tencent.blackkey.common.log.Logger;
import com.tencent.qqmusiccommon.cgi.request.ModuleRequestItem;
import com.tencent.qqmusicplayerprocess.network.base.NetworkException;
import com.tencent.qqmusicplayerprocess.network.base.NetworkResponse;
import com.tencent.qqmusicplayerprocess.network.base.Request;
import com.tencent.qqmusicplayerprocess.network.sign.ModuleRequest;
import com.tencent.qqmusicrecognition.bussiness.boot.mm.BootConfigHolder;
import com.tencent.qqmusicrecognition.bussiness.boot.mm.UnitConfigResp;

import kotlin.Metadata;


@Metadata(mv = {1, 4, 1}, d1 = {"\u00004\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0010\u0007\n\u0002\b\u0005\n\u0002\u0010\t\n\0\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\0\b\u00c0\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0006\u0010\r\u001a\u00020\u000eJ\u0018\u0010\u000f\u001a\u00020\u000e2\u0006\u0010\u0010\u001a\u00020\u00112\u0006\u0010\u0012\u001a\u00020\u0013H\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u001a\u0010\u0005\u001a\u00020\u0006X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0007\u0010\b\"\u0004\b\t\u0010\nR\u000e\u0010\u000b\u001a\u00020\fX\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u0014"}, d2 = {"Lcom/tencent/qqmusicrecognition/cgi/CgiRequestReportManager;", "", "()V", "TAG", "", "networkStat", "", "getNetworkStat", "()F", "setNetworkStat", "(F)V", "requestSeq", "", "init", "", "reportModuleCgiRequestIfNeed", "request", "Lcom/tencent/qqmusicplayerprocess/network/base/Request;", "success", "", "app_release"})
public final class CgiRequestReportManager {
    @org.jetbrains.annotations.NotNull()
    private static final java.lang.String TAG = "CgiRequestReportManager";
    private static float networkStat = 0.01F;
    private static long requestSeq = 0L;
    public static final CgiRequestReportManager INSTANCE = new CgiRequestReportManager();
    
    public static void init() {
        UnitConfigResp resp = BootConfigHolder.getUnitConfig();
        Float configStat;
        float floatValue;
        if (resp != null && (configStat = resp.getNetworkStat()) != null) {
            floatValue = configStat;
        } else {
            floatValue = 0.01F;
        }
        networkStat = floatValue;
        Logger.Companion.d(TAG, "\u83b7\u53d6\u7f51\u7edc\u4e0a\u62a5\u91c7\u6837\u7387\uff1a" + networkStat);
        Cgi.registerInterceptor(new DeliverRespMonitor() {
            @java.lang.Override()
            public final void onError(Request request, NetworkException error) {
                reportModuleCgiRequestIfNeed(INSTANCE, request, false);
            }
            
            @java.lang.Override()
            public final void onSuccess(Request request, NetworkResponse response) {
                reportModuleCgiRequestIfNeed(INSTANCE, request, true);
            }
        });
    }
    
    // Reports one out of every (1 / networkStat) module requests.
    public static final void reportModuleCgiRequestIfNeed(CgiRequestReportManager manager, Request request, boolean success) {
        if (request instanceof ModuleRequest
                && (requestSeq += 1L) % (int) (100.0F / (networkStat * 100.0F)) == 0L) {
            ModuleRequestItem requestItem = CgiRequestRespInterceptor.getModuleRequestItem(request);
            if (requestItem == null) {
                return;
            }
            java.lang.String url = request.url;
            java.lang.String module = requestItem.module;
            java.lang.String method = requestItem.method;
            long sendTime = request.timing.startTime.time;
            long receiveTime = request.timing.deliverTime.time;
            long finishTime = request.timing.parseStartTime.time;
            long startTime = request.timing.queueTime.time;
            long endTime = request.timing.responseTime.time;
            new CgiRequestReport(success, url, module, method, 0L, sendTime, receiveTime, finishTime, startTime, endTime).report();
        }
    }
    
    private CgiRequestReportManager() {
        super();
    }
}

/*
 * Reports statistics for a module request, which bundles several module items into one CGI call.
 * execute decides an overall result code from the response. It then walks moduleRequestArgs.items
 * and tracks one CgiStatistic.Record for each item with a non-empty key. Each record takes that
 * item's response size from request.moduleResp and, when the response allows it, the item's own
 * code. The static generateRetryInfo builds the base class's kind of summary string for a single
 * module item, with request size always 0.
 */
package com.tencent.blackkey.backend.frameworks.network.report;

import android.text.TextUtils;

import com.tencent.blackkey.backend.frameworks.network.core.NetworkManager;
import com.tencent.blackkey.backend.frameworks.statistics.ITracker;
import com.tencent.blackkey.common.utils.GsonHelper;
import com.tencent.qqmusiccommon.cgi.request.ModuleRequestArgs;
import com.tencent.qqmusiccommon.cgi.request.ModuleRequestItem;
import com.tencent.qqmusiccommon.cgi.response.ModuleResp;
import com.tencent.qqmusicplayerprocess.network.CommonResponse;
import com.tencent.qqmusicplayerprocess.network.RequestDispatcher;
import com.tencent.qqmusicplayerprocess.network.sign.ModuleRequest;

import java.util.Map;

public final class ModuleCgiReportTask
        extends BaseReportTask<ModuleRequest> {
    /**
     * The base class keeps its tracker private, so this class holds its own reference to the same
     * tracker.
     */
    private final ITracker reporter;

    public ModuleCgiReportTask(ITracker reporter, ModuleRequest request, CommonResponse response) {
        super(reporter, request, response);
        this.reporter = reporter;
    }

    /**
     * Measures the item as the character length of its data serialized again to JSON, not the
     * bytes received; a null item or null data counts as 0.
     */
    private static int bodyLength(ModuleResp.ModuleItem moduleItem) {
        if ((moduleItem == null) || (moduleItem.data == null)) {
            return 0;
        }
        return GsonHelper.toJsonString(moduleItem.data).length();
    }

    /**
     * Differs from the base version in how it picks the code. When the status is not -1 and
     * moduleItem is present, a status accepted by isRequestActive is replaced by the module's
     * code; otherwise the status stays. errorCode is used only for status -1 or a missing module,
     * so status -1 with errorCode 5 reports code=5 whatever the module says.
     */
    public static String generateRetryInfo(ModuleRequest request, ModuleRequestItem requestItem, ModuleResp.ModuleItem moduleItem, CommonResponse response) {
        int wns = request.useWns ? 1 : 0;
        NetworkManager networkManager = NetworkManager.instance;
        long elapsed = request.timing.getElapsed();
        String vip = resolveHost(request.url);
        String empty = "";
        String area;
        int respLen;
        int code;
        if (response != null) {
            if (response.headers == null || (area = response.getHeader("Area")) == null) {
                area = "";
            }
            // resp is the module's share of the body, so it stays 0 when the response carried no
            // data, even if moduleItem is given.
            respLen = response.responseData != null ? bodyLength(moduleItem) : 0;
            code = response.statusCode;
            if (code != -1 && moduleItem != null) {
                if (RequestDispatcher.isRequestActive(code)) {
                    code = moduleItem.code;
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
                .append("time2=").append(elapsed).append(',').append("req=").append(0).append(',').append("resp=").append(respLen)
                .toString();
        request.logDebug("ModuleRequest#ModuleCgiReportTask", "[generateRetryInfo] %s", info);
        return info;
    }

    @Override
    public final void execute() {
        // Without module arguments there is nothing to report per module, so the task ends
        // silently.
        if ((this.request != null) && (this.request.moduleRequestArgs != null)) {
            ModuleRequestArgs moduleRequestArgs = this.request.moduleRequestArgs;
            long startTime = this.request.getStartTime();
            long elapsed = this.request.timing.getElapsed();
            long total = this.request.timing.getTotal();
            ModuleResp moduleResp = this.request.moduleResp;
            String area;
            // non-zero when each module's own code replaces the overall code
            int useModuleCode;
            int code;
            if (this.response != null) {
                area = this.response.getHeader("Area");
                // A status of -1 reports errorCode for every module. A 304, or a status that
                // isRequestActive rejects, keeps the HTTP status. Only otherwise, with moduleResp
                // present, do modules report their own codes.
                code = this.response.statusCode;
                if (code == -1) {
                    code = this.response.errorCode;
                    useModuleCode = 0;
                } else if (RequestDispatcher.isRequestActive(code) && this.response.statusCode != 304
                        && moduleResp != null) {
                    code = moduleResp.code;
                    useModuleCode = 1;
                } else {
                    useModuleCode = 0;
                }
            } else {
                area = "";
                code = 0;
                useModuleCode = 0;
            }
            // A module missing from moduleResp reports the overall code.
            for (Map.Entry<String, ModuleRequestItem> entry : moduleRequestArgs.items.entrySet()) {
                String moduleKey = entry.getKey();
                String reportKey = entry.getValue().getKey();
                // Items without a report key are skipped and produce no record and no log line.
                if (!TextUtils.isEmpty(reportKey)) {
                    ModuleResp.ModuleItem moduleItem;
                    int respLen;
                    int itemCode = code;
                    if (moduleResp != null && (moduleItem = moduleResp.modules.get(moduleKey)) != null) {
                        respLen = bodyLength(moduleItem);
                        if (useModuleCode != 0) {
                            itemCode = moduleItem.code;
                        }
                    } else {
                        respLen = 0;
                    }
                    // Resolved again for each item, so a non-IP cookie costs one resolveHost call
                    // per reported module.
                    String host2 = getHost2();
                    long respLength = respLen;
                    // Retry results are looked up by module key, so each record carries only that
                    // module's retries.
                    CgiStatistic.Record report = new CgiStatistic.Record(reportKey, this.request.useWns,
                            area == null ? "" : area, host2, elapsed,
                            this.request.retryResults.get(moduleKey), total, respLength, itemCode);
                    this.reporter.track(report, true, false);
                    this.request.logInfo("ModuleRequest#ModuleCgiReportTask", "reportKey=%s,start=%d,elapsed=%d,total=%d,reqLen=%d,respLen=%d,type=%d,err=%d,vip=%s", new Object[]{reportKey,
                            Long.valueOf(startTime), Long.valueOf(elapsed), Long.valueOf(total), Integer.valueOf(0), Integer.valueOf(respLen), Integer.valueOf(1), Integer.valueOf(itemCode), host2});
                }
            }
        }
    }
}

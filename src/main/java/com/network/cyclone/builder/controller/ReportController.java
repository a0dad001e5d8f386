package com.network.cyclone.builder.controller;

import com.tencent.qqmusiccommon.cgi.request.ModuleRequestItem;
import com.tencent.qqmusiccommon.cgi.response.ModuleResp;
import com.tencent.qqmusicplayerprocess.network.CommonResponse;
import com.tencent.qqmusicplayerprocess.network.sign.CgiRequest;
import com.tencent.qqmusicplayerprocess.network.sign.ModuleRequest;

import kotlin.Metadata;

@Metadata(mv = {1, 1, 13}, d1 = "\08\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0003\bf\u0018\u00002\u00020\u0001J*\u0010\u0002\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u00052\u0006\u0010\u0006\u001a\u00020\u00072\b\u0010\b\u001a\u0004\u0018\u00010\t2\u0006\u0010\n\u001a\u00020\u000bH\u0016J\u0018\u0010\f\u001a\u00020\u00032\u0006\u0010\r\u001a\u00020\u000e2\u0006\u0010\n\u001a\u00020\u000bH\u0016J\u0018\u0010\u000f\u001a\u00020\u00102\u0006\u0010\r\u001a\u00020\u000e2\u0006\u0010\n\u001a\u00020\u000bH\u0016J\u0018\u0010\u0011\u001a\u00020\u00102\u0006\u0010\u0012\u001a\u00020\u00052\u0006\u0010\n\u001a\u00020\u000bH\u0016\u00a8\u0006\u0013", d2 = {"Lcom/lordaren/cyclone/builder/controller/ReportController;", "", "generateModuleRetryInfo", "", "request", "Lcom/tencent/qqmusicplayerprocess/network/business/ModuleCgiRequest;", "requestItem", "Lcom/tencent/qqmusiccommon/cgi/request/ModuleRequestItem;", "itemResp", "Lcom/tencent/qqmusiccommon/cgi/response/ModuleResp$ModuleItemResp;", "response", "Lcom/tencent/qqmusicplayerprocess/network/CommonResponse;", "generateRetryInfo", "cgiRequest", "Lcom/tencent/qqmusicplayerprocess/network/business/CgiRequest;", "reportCgi", "", "reportModuleCgi", "moduleCgiRequest", "lib_release"})
public interface ReportController {
    void reportCgi(CgiRequest cgiRequest, CommonResponse commonResponse);

    void reportModuleCgi(ModuleRequest moduleRequest, CommonResponse commonResponse);

    String generateRetryInfo(CgiRequest cgiRequest, CommonResponse commonResponse);

    String generateModuleRetryInfo(ModuleRequest moduleRequest, ModuleRequestItem moduleRequestItem, ModuleResp.ModuleItem itemResp, CommonResponse commonResponse);
}

package com.tencent.qqmusicrecognition.cgi;

import com.tencent.qqmusiccommon.cgi.request.ModuleRequestArgs;
import com.tencent.qqmusiccommon.cgi.request.ModuleRequestItem;
import com.tencent.qqmusicplayerprocess.network.base.Request;
import com.tencent.qqmusicplayerprocess.network.sign.ModuleRequest;

import kotlin.Metadata;
import kotlin.collections.CollectionsKt;

@Metadata(mv = {1, 4, 1}, d1 = {"\0\u0012\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\u001a\u000e\u0010\0\u001a\u0004\u0018\u00010\u0001*\u00020\u0002H\0*\n\u0010\u0003\"\u00020\u00042\u00020\u0004\u00a8\u0006\u0005"}, d2 = {"getModuleRequestItem", "Lcom/tencent/qqmusiccommon/cgi/request/ModuleRequestItem;", "Lcom/tencent/qqmusicplayerprocess/network/base/Request;", "CgiRequestRespInterceptor", "Lcom/lordaren/cyclone/builder/monitor/DeliverRespMonitor;", "app_release"})
public final class CgiRequestRespInterceptor {
    
    @org.jetbrains.annotations.Nullable()
    public static final ModuleRequestItem getModuleRequestItem(@org.jetbrains.annotations.NotNull()
    Request request) {
        if (request instanceof ModuleRequest) {
            ModuleRequestArgs args = ((ModuleRequest) request).moduleRequestArgs;
            if (args == null) {
                return null;
            }
            return CollectionsKt.firstOrNull(args.items.values());
        }
        return null;
    }
}

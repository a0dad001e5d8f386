package com.tencent.qqmusicrecognition.modular.config;

import com.tencent.blackkey.common.frameworks.moduler.Implementation;

import com.tencent.portal.PortalClient;

import kotlin.Metadata;

@Implementation
@Metadata(mv = {1, 4, 1}, d1 = {"\0 \n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0003\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\b\u0007\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\u0010\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\nH\u0016R\u0014\u0010\u0003\u001a\u00020\u0004X\u0096D\u00a2\u0006\b\n\0\u001a\u0004\b\u0005\u0010\u0006\u00a8\u0006\u000b"}, d2 = {"Lcom/tencent/qqmusicrecognition/modular/config/PortalConfig;", "Lcom/tencent/blackkey/frontend/adapters/portal/IPortalConfig;", "()V", "loginUrl", "", "getLoginUrl", "()Ljava/lang/String;", "initPortal", "", "builder", "Lcom/tencent/portal/PortalClient$Builder;", "app_release"})
public final class PortalConfig implements com.tencent.blackkey.frontend.adapters.portal.PortalConfig {
    private final String loginUrl = "portal://qqmusicrecognition/login";

    @Override
    public String getLoginUrl() {
        return loginUrl;
    }

    @Override
    public void initPortal(PortalClient.Builder builder) {
        builder.host("qqmusicrecognition");
    }
}

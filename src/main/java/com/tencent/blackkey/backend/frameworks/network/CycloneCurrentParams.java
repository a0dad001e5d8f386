/*
 * Supplies the current user values that Cyclone reads. The uin is looked up from LoginManager on
 * every call, so it follows login changes, while uid is always empty and forceUseIpv6 is always
 * null.
 */
package com.tencent.blackkey.backend.frameworks.network;

import com.f.cyclone.builder.CycloneCurrent;

import com.tencent.blackkey.backend.frameworks.login.LoginManager;
import com.tencent.blackkey.platform.AppContext;

final class CycloneCurrentParams implements CycloneCurrent {
    CycloneCurrentParams() {
    }

    @Override // com.f.cyclone.builder.CycloneCurrent
    public final String uin() {
        return AppContext.Companion.get().getManager(LoginManager.class).getUin();
    }

    @Override // com.f.cyclone.builder.CycloneCurrent
    public final String uid() {
        return "";
    }

    @Override // com.f.cyclone.builder.CycloneCurrent
    public final Boolean forceUseIpv6() {
        return null;
    }
}

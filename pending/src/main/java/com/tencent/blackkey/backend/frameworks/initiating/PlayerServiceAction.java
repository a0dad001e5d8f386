package com.tencent.blackkey.backend.frameworks.initiating;

import com.tencent.blackkey.backend.frameworks.streaming.url.ICdnManager;
import com.tencent.blackkey.platform.AppContext;

import e.aa;
import e.g.b.l;

final class PlayerServiceAction extends l implements e.g.a.a_2 {
    public static final PlayerServiceAction INSTANCE;

    static {
        INSTANCE = new PlayerServiceAction();
    }

    PlayerServiceAction() {
        super(0);
    }

    @Override
    public final Object invoke() {
        AppContext.Companion.get().getManager(ICdnManager.class);
        return aa.fhH;
    }
}

package com.tencent.blackkey.backend.frameworks.initiating;

import com.tencent.blackkey.backend.frameworks.issuetracking.IssueTrackingManager;
import com.tencent.blackkey.platform.AppContext;

import e.aa;
import e.g.b.l;

final class IssueTrackingAction extends l implements e.g.a.a_2 {
    public static final IssueTrackingAction INSTANCE;

    static {
        INSTANCE = new IssueTrackingAction();
    }

    IssueTrackingAction() {
        super(0);
    }

    @Override
    public final Object invoke() {
        AppContext.Companion.get().getManager(IssueTrackingManager.class);
        return aa.fhH;
    }
}

/*
 * Action for the IssueTracking step on the main process: invoke fetches the IssueTrackingManager
 * from the global AppContext and discards the result, so its only effect is whatever that lookup
 * does, then returns Unit.
 */
package com.tencent.blackkey.backend.frameworks.initiating;

import com.tencent.blackkey.backend.frameworks.issuetracking.IssueTrackingManager;
import com.tencent.blackkey.platform.AppContext;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class IssueTrackingAction extends Lambda implements Function0 {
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
        return Unit.INSTANCE;
    }
}

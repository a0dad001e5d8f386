/*
 * Ties a feedback upload-log handler to the module lifecycle. The handler is built once in the
 * constructor, registered on the event bus in onCreate and unregistered in onDestroy, so it only
 * receives bus events between those two calls.
 */
package com.tencent.blackkey.backend.frameworks.issuetracking;

import com.tencent.blackkey.backend.frameworks.eventbus.EventBusManager;
import com.tencent.blackkey.backend.frameworks.issuetracking.adapter.AiseeFeedbackUploadLogHandler;
import com.tencent.blackkey.common.frameworks.moduler.IManager;
import com.tencent.blackkey.common.frameworks.runtime.IModularContext;

public final class IssueTrackingManager implements IManager {

    /**
     * One instance serves both register and unregister, so both calls refer to the same
     * subscriber.
     */
    private final AiseeFeedbackUploadLogHandler aiseeFeedbackHandler;

    private IModularContext context;

    public IssueTrackingManager() {
        aiseeFeedbackHandler = new AiseeFeedbackUploadLogHandler();
    }

    @Override
    public final void onCreate(IModularContext context) {
        this.context = context;
        context.getManager(EventBusManager.class).bus.register(aiseeFeedbackHandler);
    }

    @Override
    public final void onDestroy(IModularContext context) {
        context.getManager(EventBusManager.class).bus.unregister(aiseeFeedbackHandler);
    }
}

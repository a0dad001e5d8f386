/*
 * Undoes ShowResultAction by running a hide step that does nothing, popping the status-bar entry
 * showResult pushed, and removing TAG_RESULT.
 */
package com.tencent.qqmusicrecognition.bussiness.home;

import com.tencent.qqmusicrecognition.view.home.HomeActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class HideResultAction extends Lambda implements Function1 {
    final HomeBridge bridge;

    public HideResultAction(HomeBridge homeBridge) {
        super(1);
        this.bridge = homeBridge;
    }

    @Override
    public final Object invoke(Object obj) {
        HomeActivity homeActivity = (HomeActivity) obj;
        HomeBridge.handleHide(this.bridge, homeActivity, NoOpResultBlock.INSTANCE);
        // With an empty stack, changeStatus only logs an error, so a hide with no matching show
        // leaves the status bar unchanged.
        HomeBridge.changeStatus(this.bridge, homeActivity, false, false);
        HomeBridge.recordOrRemoveFragment(this.bridge, "TAG_RESULT", false);
        return Unit.INSTANCE;
    }
}

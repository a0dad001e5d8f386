/*
 * Opens the result page: ShowResultBlock places the result fragment, then a light-font entry goes
 * on the status-bar stack and TAG_RESULT is recorded.
 */
package com.tencent.qqmusicrecognition.bussiness.home;

import com.tencent.qqmusicrecognition.view.home.HomeActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ShowResultAction extends Lambda implements Function1 {
    final HomeBridge bridge;

    public ShowResultAction(HomeBridge homeBridge) {
        super(1);
        this.bridge = homeBridge;
    }

    @Override
    public final Object invoke(Object obj) {
        HomeActivity homeActivity = (HomeActivity) obj;
        // Each call pushes another stack entry and adds another TAG_RESULT, because the list keeps
        // duplicates, so every show needs its own hide.
        HomeBridge.handleShow(this.bridge, homeActivity, new ShowResultBlock(homeActivity));
        HomeBridge.changeStatus(this.bridge, homeActivity, true, false);
        HomeBridge.recordOrRemoveFragment(this.bridge, "TAG_RESULT", true);
        return Unit.INSTANCE;
    }
}

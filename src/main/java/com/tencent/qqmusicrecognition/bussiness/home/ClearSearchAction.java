/*
 * Closes the search page for a live HomeActivity: it runs a no-op hide step, pops one status-bar
 * entry, and drops one TAG_SEARCH from the tag list.
 */
package com.tencent.qqmusicrecognition.bussiness.home;

import com.tencent.qqmusicrecognition.view.home.HomeActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ClearSearchAction extends Lambda implements Function1 {
    final HomeBridge bridge;

    public ClearSearchAction(HomeBridge homeBridge) {
        super(1);
        this.bridge = homeBridge;
    }

    @Override
    public final Object invoke(Object obj) {
        HomeActivity homeActivity = (HomeActivity) obj;
        HomeBridge.handleHide(this.bridge, homeActivity, NoOpSearchBlock.INSTANCE);
        // isDark true matches what showSearch pushed, so the font is reapplied only if the entry
        // left on top is false.
        HomeBridge.changeStatus(this.bridge, homeActivity, false, true);
        HomeBridge.recordOrRemoveFragment(this.bridge, "TAG_SEARCH", false);
        return Unit.INSTANCE;
    }
}

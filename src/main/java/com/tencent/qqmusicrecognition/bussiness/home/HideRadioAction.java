/*
 * Undoes HomeBridge.showRadio for one radio type by popping its status-bar entry and removing its
 * tag.
 */
package com.tencent.qqmusicrecognition.bussiness.home;

import com.tencent.qqmusicrecognition.view.home.HomeActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class HideRadioAction extends Lambda implements Function1 {
    final HomeBridge bridge;
    final int type;

    public HideRadioAction(HomeBridge homeBridge, int type) {
        super(1);
        this.bridge = homeBridge;
        this.type = type;
    }

    @Override
    public final Object invoke(Object obj) {
        HomeActivity homeActivity = (HomeActivity) obj;
        HomeBridge.changeStatus(this.bridge, homeActivity, false, false);
        // Built as in showRadio, so type 2 gives TAG_RADIO2; a differently built string would
        // match nothing and leave the tag listed.
        HomeBridge.recordOrRemoveFragment(this.bridge, "TAG_RADIO" + this.type, false);
        return Unit.INSTANCE;
    }
}

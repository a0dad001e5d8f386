/*
 * Show step for the search page, which HomeBridge.showSearch runs through handleShow: it adds or
 * shows the search fragment in the container, then posts an event on the bus.
 */
package com.tencent.qqmusicrecognition.bussiness.home;

import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.bussiness.search.SearchFragment;
import com.tencent.qqmusicrecognition.extensions.ActivityExtKt;
import com.tencent.qqmusicrecognition.extensions.BusExtKt;
import com.tencent.qqmusicrecognition.view.home.HomeActivity;

import kotlin.jvm.internal.Reflection;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ShowSearchBlock extends Lambda implements Function0 {
    final HomeActivity activity;

    @Override
    public final Object invoke() {
        // Passes -1, while ShowResultBlock passes 0 for the result page.
        ActivityExtKt.addOrShowFragment(this.activity, R.id.fragment_container, Reflection.getOrCreateKotlinClass(SearchFragment.class), -1, null);
        // Runs after the fragment call, so the event follows the search page being placed.
        BusExtKt.post2Bus(4098);
        return Unit.INSTANCE;
    }

    ShowSearchBlock(HomeActivity activity) {
        super(0);
        this.activity = activity;
    }
}

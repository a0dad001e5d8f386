package com.tencent.qqmusicrecognition.bussiness.home;

import com.tencent.qqmusicrecognition.router.ActivityLauncher;
import com.tencent.qqmusicrecognition.view.home.HomeActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Show step for result: resets the activity's status bar through ActivityLauncher before the
 * status stack is pushed.
 */
final class ShowResultBlock extends Lambda implements Function0 {
    final HomeActivity activity;

    @Override
    public final Object invoke() {
        ActivityLauncher.INSTANCE.resetStatusBar(this.activity);
        return Unit.INSTANCE;
    }

    ShowResultBlock(HomeActivity activity) {
        super(0);
        this.activity = activity;
    }
}

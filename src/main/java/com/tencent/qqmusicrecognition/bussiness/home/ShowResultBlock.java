package com.tencent.qqmusicrecognition.bussiness.home;

import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.bussiness.player.resultpage.RecognizeResultFragment;
import com.tencent.qqmusicrecognition.extensions.ActivityExtKt;
import com.tencent.qqmusicrecognition.router.ActivityLauncher;
import com.tencent.qqmusicrecognition.view.home.HomeActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

/**
 * Show step for result: resets the activity's status bar through ActivityLauncher and shows the
 * result page over the tabs, before the status stack is pushed.
 */
final class ShowResultBlock extends Lambda implements Function0 {
    final HomeActivity activity;

    @Override
    public final Object invoke() {
        ActivityLauncher.INSTANCE.resetStatusBar(this.activity);
        // The result page over the tabs, shown again if it is there hidden
        ActivityExtKt.addOrShowFragment(this.activity, R.id.fragment_container, Reflection.getOrCreateKotlinClass(RecognizeResultFragment.class), 0, null);
        return Unit.INSTANCE;
    }

    ShowResultBlock(HomeActivity activity) {
        super(0);
        this.activity = activity;
    }
}

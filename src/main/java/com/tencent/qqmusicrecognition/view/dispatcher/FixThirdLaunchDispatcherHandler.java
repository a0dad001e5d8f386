/*
 * A dispatcher step that closes a DispatcherActivity opened as a plain launcher entry on top of an
 * existing task. A plain launcher entry here means the MAIN action with the LAUNCHER category.
 * Every other launch passes control on with next().
 */
package com.tencent.qqmusicrecognition.view.dispatcher;

import android.content.Intent;
import android.util.Log;

import com.tencent.blackkey.common.log.Logger;
import com.tencent.qqmusicrecognition.view.home.DispatcherActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * 第三方以 LAUNCHER 方式启动 DispatcherActivity 且不是任务栈根页面时直接结束
 */
public final class FixThirdLaunchDispatcherHandler extends DispatcherHandler {
    @Override
    public final void handle(DispatcherActivity activity) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Logger.Companion.i("DispatcherHandler", "handle fix third launch, isTaskRoot=" + activity.isTaskRoot());
        // Only a non-root activity is checked; when it is the task root, any launch intent goes
        // straight to next().
        if (!activity.isTaskRoot()) {
            Intent intent = activity.getIntent();
            Intrinsics.checkExpressionValueIsNotNull(intent, "intent");
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null && Intrinsics.areEqual(action, Intent.ACTION_MAIN)) {
                activity.finish();
                Log.i("DispatcherHandler", "DispatcherActivity is not the root of the task");
                // Returning here skips next(), so no later dispatcher step runs for this launch.
                return;
            }
        }
        activity.next();
    }

}

package com.tencent.qqmusicrecognition.view.dispatcher;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.tencent.blackkey.common.log.Logger;
import com.tencent.qqmusicrecognition.extensions.ActivityExtKt;
import com.tencent.qqmusicrecognition.extensions.AppComponents;
import com.tencent.qqmusicrecognition.bussiness.home.AppJumpUtil;
import com.tencent.qqmusicrecognition.util.CheckClipboardCallback;
import com.tencent.qqmusicrecognition.util.MainThreadHelper;
import com.tencent.qqmusicrecognition.view.home.DispatcherActivity;
import com.tencent.qqmusicrecognition.view.home.HomeActivity;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

@Metadata(mv = {1, 4, 1}, d1 = "\0 \n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\u0010\u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u0006H\u0002J\u0010\u0010\u0007\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u0006H\u0016J\u0018\u0010\b\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u00062\u0006\u0010\t\u001a\u00020\nH\u0002\u00a8\u0006\u000b", d2 = {"Lcom/tencent/qqmusicrecognition/view/dispatcher/SchemeLaunchDispatcherHandler;", "Lcom/tencent/qqmusicrecognition/view/dispatcher/DispatcherHandler;", "()V", "delayFinish", "", "activity", "Lcom/tencent/qqmusicrecognition/view/home/DispatcherActivity;", "handle", "handleAppJumpIfNeed", "intent", "Landroid/content/Intent;", "app_release"})
public final class SchemeLaunchDispatcherHandler extends DispatcherHandler {
    @Override
    public final void handle(final DispatcherActivity dispatcherActivity) {
        Intrinsics.checkNotNullParameter(dispatcherActivity, "activity");
        Intent intent = dispatcherActivity.getIntent();
        Uri data = intent != null ? intent.getData() : null;
        Logger.Companion.i("DispatcherHandler", "handle scheme launch, uri=" + data);
        if (data != null && Intrinsics.areEqual(data.getHost(), "show")) {
            HomeActivity.Companion.start(dispatcherActivity);
            MainThreadHelper.INSTANCE.post(new Runnable() {
                @Override // java.lang.Runnable
                public final void run() {
                    // Handles the jump, then schedules the delayed finish of the dispatcher.
                    final class JumpThenFinish extends Lambda implements Function0 {
                        JumpThenFinish() {
                            super(0);
                        }

                        @Override // kotlin.jvm.functions.Function0
                        public final Object invoke() {
                            SchemeLaunchDispatcherHandler schemeLaunchDispatcherHandler = SchemeLaunchDispatcherHandler.this;
                            DispatcherActivity dispatcherActivity2 = dispatcherActivity;
                            Intent intent2 = dispatcherActivity.getIntent();
                            Intrinsics.checkNotNullExpressionValue(intent2, "activity.intent");
                            SchemeLaunchDispatcherHandler.handleAppJumpIfNeed(schemeLaunchDispatcherHandler, dispatcherActivity2, intent2);
                            SchemeLaunchDispatcherHandler.delayFinish(SchemeLaunchDispatcherHandler.this, dispatcherActivity);
                            return Unit.INSTANCE;
                        }
                    }
                    AppComponents.delayOnMain(200L, new JumpThenFinish());
                }
            });
            return;
        }
        HomeActivity.Companion.start(dispatcherActivity);
        dispatcherActivity.finish();
    }

    public static final void handleAppJumpIfNeed(SchemeLaunchDispatcherHandler schemeLaunchDispatcherHandler, DispatcherActivity dispatcherActivity, Intent intent) {
        Uri data = intent.getData();
        if (data == null) {
            return;
        }
        Intrinsics.checkNotNullExpressionValue(data, "intent.data ?: return");
        String host = data.getHost();
        if (host == null) {
            return;
        }
        if (host.equals("show")) {
            Activity topActivity = ActivityExtKt.topActivity();
            if (topActivity == null) {
                topActivity = dispatcherActivity;
            }
            String uri = data.toString();
            Intrinsics.checkNotNullExpressionValue(uri, "uri.toString()");
            AppJumpUtil.jump(topActivity, uri);
            CheckClipboardCallback.Companion.setForbidNextAppJump(true);
        }
    }

    public static final void delayFinish(SchemeLaunchDispatcherHandler schemeLaunchDispatcherHandler, final DispatcherActivity dispatcherActivity) {
        final class FinishTask extends Lambda implements Function0 {
            FinishTask() {
                super(0);
            }

            @Override // kotlin.jvm.functions.Function0
            public final Object invoke() {
                Logger.Companion.i("DispatcherHandler", "dispatcher finish");
                dispatcherActivity.finish();
                return Unit.INSTANCE;
            }
        }
        AppComponents.delayOnMain(3000L, new FinishTask());
    }
}

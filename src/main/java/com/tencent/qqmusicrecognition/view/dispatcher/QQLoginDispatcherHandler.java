/*
 * Detects a return from QQ login by the appParameter string extra. When the extra is present, it
 * forwards that value to LoginActivity as encrypt_data on a fixed login URI. It then finishes the
 * dispatcher without calling next(). Launches without the extra continue the chain.
 */
package com.tencent.qqmusicrecognition.view.dispatcher;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tencent.blackkey.common.log.Logger;
import com.tencent.qqmusicrecognition.bussiness.login.LoginActivity;
import com.tencent.qqmusicrecognition.view.home.DispatcherActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * 用于QQ登录回调接收处理
 */
public final class QQLoginDispatcherHandler extends DispatcherHandler {
    @Override
    public final void handle(DispatcherActivity activity) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");

        Logger.Companion.i("DispatcherHandler", "handle qqLogin");
        Intent intent = activity.getIntent();
        String encrypt;
        if (intent != null) {
            encrypt = intent.getStringExtra("appParameter");
        } else {
            encrypt = null;
        }
        Logger.Companion.i("DispatcherHandler", "isQQLoginReturnBack: encrypt=" + encrypt);
        if (encrypt != null) {
            if (intent != null) {
                // The extra is read a second time. LoginActivity is started only when this read is
                // also non-null, but the dispatcher still finishes below either way.
                String data = intent.getStringExtra("appParameter");
                if (data != null) {
                    Intrinsics.checkExpressionValueIsNotNull(data, "intent?.getStringExtra(\"appParameter\") ?: return");
                    Intent intentDispatcher = new Intent(activity, LoginActivity.class);
                    intentDispatcher.setData(Uri.parse("qqmusicrecognition://login/mqq"));
                    intentDispatcher.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // With CLEAR_TOP, any activities above an existing LoginActivity in its task
                    // are removed as it is brought forward.
                    intentDispatcher.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intentDispatcher.putExtra("encrypt_data", data);
                    activity.startActivity(intentDispatcher);
                }
            }
            // Finishing here ends the chain for this launch, because this branch never calls
            // next().
            activity.finish();
        } else {
            activity.next();
        }
    }

}

/*
 * Builds and shows a dialog on a given activity telling the user their login has expired, with a
 * button whose callback starts a fresh LoginUseCase. It is a one-argument Kotlin function object,
 * used as a shared singleton by AppUserManagerConfig.onLoginExpired. Whatever the login use case
 * produces is handed to LoginResponseConsumer and NoOpConsumer, both of which do nothing with it.
 */
package com.tencent.blackkey.platform.backend.adapters.modular;

import android.app.Activity;
import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;
import com.tencent.blackkey.common.frameworks.usecase.RequestValue;
import com.tencent.blackkey.common.frameworks.usecase.SingleUseCase;
import com.tencent.blackkey.frontend.text.HtmlExtensionsKt;
import com.tencent.blackkey.frontend.usecases.login.LoginUseCase;
import com.tencent.blackkey.platform.AppContext;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class LoginExpiredDialog extends Lambda implements Function1 {
    public static final LoginExpiredDialog INSTANCE = new LoginExpiredDialog();

    LoginExpiredDialog() {
        // Arity 1: the object is invoked with a single Activity argument.
        super(1);
    }

    public final Object invoke(Object object) {
        // The argument must be an Activity; it is kept in a final local so the button callback can
        // build the login request from it later.
        final Activity activity = (Activity)object;
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        MaterialDialog materialDialog = new MaterialDialog((Context)activity, null, 2);
        MaterialDialog.a(materialDialog, null, "登录过期", 1);
        MaterialDialog.a(materialDialog, null,
                (CharSequence)"你的登录信息已过期，请重新登录", null, 5);
        MaterialDialog.b(materialDialog, null,
                HtmlExtensionsKt.bold("确定"), new Function1() {
                    public final Object invoke(Object dialog) {
                        Intrinsics.checkParameterIsNotNull((MaterialDialog)dialog, "it");
                        // Runs the login use case through the app-wide use-case handler, with the
                        // activity that showed the dialog as the request's Context.
                        AppContext.Companion.get().getUseCaseHandler()
                                .execute((SingleUseCase)new LoginUseCase(),
                                        (RequestValue)new LoginUseCase.LoginRequestValue((Context)activity, false, 2))
                                .a(LoginResponseConsumer.INSTANCE, NoOpConsumer.INSTANCE);
                        return Unit.INSTANCE;
                    }
                }, 1);
        MaterialDialog.c(materialDialog, null, "取消", null, 5);
        materialDialog.show();
        // Returns Unit because Kotlin function types need a value even when there is no result.
        return Unit.INSTANCE;
    }
}

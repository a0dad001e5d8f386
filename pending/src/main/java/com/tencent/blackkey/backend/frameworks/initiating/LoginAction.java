package com.tencent.blackkey.backend.frameworks.initiating;

import com.tencent.blackkey.backend.frameworks.login.LoginCallable;
import com.tencent.blackkey.backend.frameworks.login.LoginErrorHandler;
import com.tencent.blackkey.backend.frameworks.login.LoginFinallyHandler;
import com.tencent.blackkey.backend.frameworks.login.LoginDisposeHandler;
import com.tencent.blackkey.backend.frameworks.login.LoginSuccessHandler;
import com.tencent.blackkey.backend.frameworks.login.LoginMapper;
import com.tencent.blackkey.backend.frameworks.login.LoginManager;
import com.tencent.blackkey.backend.frameworks.login.LoginNextHandler;
import com.tencent.blackkey.platform.AppContext;

import io.reactivex.Maybe;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class LoginAction extends Lambda implements Function0 {
    public static final LoginAction INSTANCE;

    static {
        INSTANCE = new LoginAction();
    }

    LoginAction() {
        super(0);
    }

    @Override
    public final Object invoke() {
        final LoginManager loginManager = AppContext.Companion.get().getManager(LoginManager.class);

        // Builds the login chain and keeps its subscription in the manager's disposables.
        final CompositeDisposable disposable = loginManager.disposable;
        disposable.add(Maybe.fromCallable(new LoginCallable(loginManager))
                .map(new LoginMapper(loginManager))
                .subscribeOn(Schedulers.io())
                .doOnEvent(new LoginNextHandler(loginManager))
                .doFinally(new LoginFinallyHandler(loginManager))
                .doOnSubscribe(new LoginDisposeHandler(loginManager))
                .subscribe(LoginSuccessHandler.INSTANCE, new LoginErrorHandler(loginManager)));
        return Unit.INSTANCE;
    }
}

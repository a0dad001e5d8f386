package com.tencent.blackkey.backend.frameworks.initiating;

import c.a.e.e.c.j;
import c.a.m;

import com.tencent.blackkey.backend.frameworks.login.LoginCallable;
import com.tencent.blackkey.backend.frameworks.login.LoginErrorHandler;
import com.tencent.blackkey.backend.frameworks.login.LoginFinallyHandler;
import com.tencent.blackkey.backend.frameworks.login.LoginDisposeHandler;
import com.tencent.blackkey.backend.frameworks.login.LoginSuccessHandler;
import com.tencent.blackkey.backend.frameworks.login.LoginMapper;
import com.tencent.blackkey.backend.frameworks.login.LoginManager;
import com.tencent.blackkey.backend.frameworks.login.LoginNextHandler;
import com.tencent.blackkey.platform.AppContext;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.concurrent.Callable;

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
        final c.a.b.a_2 disposable = loginManager.disposable;
        final m source = m.e((Callable<?>)new LoginCallable(loginManager));
        final c.a.d.h_2 mapper = (c.a.d.h_2)new LoginMapper(loginManager);
        c.a.e.b.b_2.requireNonNull(mapper, "mapper is null");
        final m mapped = c.a.h.a_2.a(new j(source, mapper)).d(c.a.j.a_2.ahJ());
        final c.a.d.b_2 onEvent = (c.a.d.b_2)new LoginNextHandler(loginManager);
        c.a.e.b.b_2.requireNonNull(onEvent, "onEvent is null");
        final m withEvent = c.a.h.a_2.a(new c.a.e.e.c.f_2(mapped, onEvent));
        final c.a.d.a_2 onFinally = (c.a.d.a_2)new LoginFinallyHandler(loginManager);
        c.a.e.b.b_2.requireNonNull(onFinally, "onFinally is null");
        disposable.c(c.a.h.a_2.a(new c.a.e.e.c.e_2(withEvent, onFinally)).c((c.a.d.g_2) new LoginDisposeHandler(loginManager))
                .a((c.a.d.g_2) LoginSuccessHandler.INSTANCE, (c.a.d.g_2) new LoginErrorHandler(loginManager)));
        return Unit.INSTANCE;
    }
}

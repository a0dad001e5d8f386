/*
 * Plugs the app's own pieces into the platform user-manager setup. It hands over the AppContext's
 * user database, and hooks a UserUseCaseHandlerInterceptor into the use-case handler's
 * interceptors when the manager is created. It releases what it holds when the manager is
 * destroyed, and shows the login-expired dialog over the top activity when login expires. The
 * disposable field links the create and destroy callbacks.
 */
package com.tencent.blackkey.platform.backend.adapters.modular;

import com.tencent.blackkey.backend.frameworks.login.PlatformUserManagerConfig;
import com.tencent.blackkey.backend.frameworks.login.UserManager;
import com.tencent.blackkey.backend.frameworks.login.persistence.UserDatabase;
import com.tencent.blackkey.backend.frameworks.login.interceptor.UserUseCaseHandlerInterceptor;
import com.tencent.blackkey.common.frameworks.moduler.Implementation;
import com.tencent.blackkey.common.frameworks.runtime.IModularContext;
import com.tencent.blackkey.common.utils.EventExtensions;
import com.tencent.blackkey.common.utils.IEvent;
import com.tencent.blackkey.platform.AppContext;

import io.reactivex.disposables.CompositeDisposable;

import kotlin.jvm.internal.Intrinsics;

@Implementation
public final class AppUserManagerConfig extends PlatformUserManagerConfig {
    /**
     * Collects the handle from onManagerCreated so onManagerDestroyed can drop it in one call;
     * clear, unlike dispose, leaves the container usable for a later create.
     */
    private final CompositeDisposable disposable = new CompositeDisposable();

    @Override
    public final UserDatabase createUserDatabase(IModularContext context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        // The cast assumes the context is an AppContext; any other IModularContext fails here with
        // ClassCastException.
        Object value = ((AppContext)context).userDatabaseLazy.getValue();
        Intrinsics.checkExpressionValueIsNotNull(value, "(context as AppContext).userDatabase");
        return (UserDatabase)value;
    }

    @Override
    public final void onManagerCreated(IModularContext context, UserManager manager) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(manager, "manager");
        // Passes the handle returned by addHandler to disposable, which onManagerDestroyed clears.
        disposable.c(EventExtensions.addHandler((IEvent)((AppContext)context).getUseCaseHandler().getInterceptors(),
                new UserUseCaseHandlerInterceptor()));
    }

    @Override
    public final void onManagerDestroyed(IModularContext context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        disposable.clear();
    }

    @Override
    public final void onLoginExpired() {
        // LoginExpiredDialog.INSTANCE is a stateless singleton, so no new object is built for each
        // expiry.
        AppContext.Companion.get().topActivityOwner.runWithActivity(false, LoginExpiredDialog.INSTANCE);
    }
}

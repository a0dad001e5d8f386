/*
 * Action for the main process's Login step: it fetches the LoginManager, builds an RxJava Maybe
 * that runs the login callable on the IO scheduler, maps its value, reports events and termination
 * to handlers bound to the manager, and subscribes at once. invoke returns Unit right after
 * subscribing, without waiting; the outcome reaches LoginSuccessHandler or LoginErrorHandler
 * later.
 */
package com.tencent.blackkey.backend.frameworks.initiating;

import io.reactivex.Maybe;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.operators.maybe.MaybeDoFinally;
import io.reactivex.internal.operators.maybe.MaybeDoOnEvent;
import io.reactivex.internal.operators.maybe.MaybeMap;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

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
        final CompositeDisposable disposable = loginManager.disposable;
        // fromCallable defers LoginCallable until subscription; if it returns null the Maybe
        // completes empty instead of emitting a value.
        final Maybe source = Maybe.fromCallable((Callable<?>)new LoginCallable(loginManager));
        final Function mapper = (Function)new LoginMapper(loginManager);
        ObjectHelper.requireNonNull(mapper, "mapper is null");
        // subscribeOn(Schedulers.io()) runs the subscription, and with it the callable and mapper,
        // on an IO thread, so invoke does not block its caller.
        final Maybe mapped = RxJavaPlugins.onAssembly(new MaybeMap(source, mapper)).subscribeOn(Schedulers.io());
        // doOnEvent calls LoginNextHandler with (value, null) on success, (null, error) on failure
        // and (null, null) on empty completion.
        final BiConsumer onEvent = (BiConsumer)new LoginNextHandler(loginManager);
        ObjectHelper.requireNonNull(onEvent, "onEvent is null");
        final Maybe withEvent = RxJavaPlugins.onAssembly(new MaybeDoOnEvent(mapped, onEvent));
        final Action onFinally = (Action)new LoginFinallyHandler(loginManager);
        ObjectHelper.requireNonNull(onFinally, "onFinally is null");
        // doFinally runs LoginFinallyHandler once after termination or disposal; the Disposable
        // from subscribe is added to the manager's CompositeDisposable, so disposing that set
        // cancels a pending login.
        disposable.add(RxJavaPlugins.onAssembly(new MaybeDoFinally(withEvent, onFinally)).doOnSubscribe((Consumer) new LoginDisposeHandler(loginManager))
                .subscribe((Consumer) LoginSuccessHandler.INSTANCE, (Consumer) new LoginErrorHandler(loginManager)));
        return Unit.INSTANCE;
    }
}

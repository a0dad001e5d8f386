/*
 * Turns use-case results into tracker events. It subscribes a hook to the use case handler's hook
 * stream. When a use case succeeds or fails, it picks the first UseCaseHooker whose class matches
 * and reports each event that hooker builds. Success passes the response, a null throwable and
 * success true. Errors pass a null response, the throwable and success false. The subscription
 * stays live until dispose.
 */
package com.tencent.blackkey.backend.frameworks.statistics;

import com.tencent.blackkey.common.frameworks.usecase.RequestValue;
import com.tencent.blackkey.common.frameworks.usecase.ResponseValue;
import com.tencent.blackkey.common.frameworks.usecase.UseCase;
import com.tencent.blackkey.common.frameworks.usecase.UseCaseHandler;
import com.tencent.blackkey.common.utils.IEvent;
import com.tencent.blackkey.common.utils.UseCaseInterceptors;
import com.tencent.blackkey.common.log.Logger;
import com.tencent.blackkey.platform.AppContext;

import io.reactivex.disposables.Disposable;

import kotlin.jvm.functions.Function3;

import java.util.Iterator;
import java.util.List;

public class UsecaseHookReport
implements Disposable {
    final AppContext appContext;
    /**
     * The list is searched front to back and the first match wins. A hooker for a superclass
     * placed earlier therefore shadows a later hooker for its subclass.
     */
    final List<UseCaseHooker> hookers;
    private final Disposable disposable;
    private final UseCaseHandler.Hook usecaseHook;

    @Override
    public boolean isDisposed() {
        return this.disposable.isDisposed();
    }

    @Override
    public void dispose() {
        this.disposable.dispose();
    }

    public UsecaseHookReport(AppContext appContext, List<UseCaseHooker> hookers) {
        this.appContext = appContext;
        this.hookers = hookers;
        this.usecaseHook = new UseCaseHandler.Hook(){

            @Override
            public final void onSubscribe(UseCase<?, ?> useCase, RequestValue requestValue) {
                // Only logs here; no event is reported on subscribe.
                Logger.Companion.i("BkTracker", "[onSubscribe] usecase: " + useCase + ", value: " + requestValue);
            }

            @Override
            public final void onSuccess(UseCase<?, ?> useCase, ResponseValue responseValue) {
                // first hooker whose use case class matches
                UseCaseHooker hooker = null;
                Iterator<UseCaseHooker> iterator = UsecaseHookReport.this.hookers.iterator();
                while (iterator.hasNext()) {
                    UseCaseHooker candidate = iterator.next();
                    // isAssignableFrom matches the use case's own class and any subclass. For
                    // example, a hooker registered for a base use case also catches a derived one.
                    if (candidate.clazz.isAssignableFrom(useCase.getClass())) {
                        hooker = candidate;
                        break;
                    }
                }
                // If no hooker matches, the result is not reported.
                if (hooker != null) {
                    for (ITracker.Event event : hooker.createEvent.invoke(useCase.getRequestValues(), responseValue, null)) {
                        // Each event is reported separately through the app's root context, with
                        // the hooker's now flag passed as now.
                        ReportKt.report(event, UsecaseHookReport.this.appContext.getRootContext(), true, hooker.now);
                    }
                }
            }

            @Override
            public final void onError(UseCase<?, ?> useCase, Throwable th) {
                UseCaseHooker hooker = null;
                Iterator<UseCaseHooker> iterator = UsecaseHookReport.this.hookers.iterator();
                while (iterator.hasNext()) {
                    UseCaseHooker candidate = iterator.next();
                    if (candidate.clazz.isAssignableFrom(useCase.getClass())) {
                        hooker = candidate;
                        break;
                    }
                }
                if (hooker != null) {
                    for (ITracker.Event event : hooker.createEvent.invoke(useCase.getRequestValues(), null, th)) {
                        ReportKt.report(event, UsecaseHookReport.this.appContext.getRootContext(), false, hooker.now);
                    }
                }
            }
        };
        // dispose and isDisposed delegate to this subscription.
        this.disposable = UseCaseInterceptors.subscribe((IEvent)appContext.getUseCaseHandler()
        .getHook(), this.usecaseHook);
    }

    /**
     * Pairs a use case class with a factory that turns the request, response and error into
     * events, plus the now flag used for every report.
     */
    public static final class UseCaseHooker {
        Class<?> clazz;
        boolean now;
        Function3<RequestValue, ResponseValue, Throwable, List<ITracker.Event>> createEvent;

        public final Class<?> getClazz() {
            return this.clazz;
        }

        public final boolean getNow() {
            return this.now;
        }

        public final Function3<RequestValue, ResponseValue, Throwable, List<ITracker.Event>> getCreateEvent() {
            return this.createEvent;
        }

        public UseCaseHooker(Class<?> clazz, boolean now, Function3<RequestValue, ResponseValue, Throwable, List<ITracker.Event>> createEvent) {
            this.clazz = clazz;
            this.now = now;
            this.createEvent = createEvent;
        }
    }
}

/*
 * Runs use cases of three reactive shapes (Observable, Single, Maybe). Each one first passes
 * through a chain of registered interceptors, and hooks are told of subscription, responses and
 * errors. Each execute stores the handler and request on the use case and puts the interceptor
 * Completable first. It then attaches the hook callbacks. Only the Single path goes through the
 * cache manager, which is built from the constructor's version and directory.
 */
package com.tencent.blackkey.common.frameworks.usecase

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import com.tencent.blackkey.common.log.Logger
import com.tencent.blackkey.common.frameworks.usecase.caching.UseCaseCacheManager
import com.tencent.blackkey.common.frameworks.usecase.intercept.UseCaseInterceptor
import com.tencent.blackkey.common.utils.Event

import java.io.File

class UseCaseHandler(cacheVersion: Int, cacheDir: File) {
    interface Hook {
        fun onSuccess(usecase: UseCase<*, *>, responseValue: ResponseValue)
        fun onError(usecase: UseCase<*, *>, e: Throwable)
        fun onSubscribe(usecase: UseCase<*, *>, value: RequestValue)
    }

    private val cacheManager = UseCaseCacheManager(cacheVersion, cacheDir)

    /**
     * The handler and request are stored before run() is called. run() is invoked while the chain
     * is being built, but the interceptors run only on subscription.
     */
    fun <T : RequestValue, R> execute(usecase: ObservableUseCase<T, R>, values: T): Observable<R> {
        usecase.useCaseHandler = this
        usecase.requestValues = values

        return intercept(usecase)
                .andThen(usecase.run())
                .doOnNext(onSuccess(usecase))
                .doOnError(onError(usecase))
                .doOnSubscribe(onSubscribe(usecase, values))
    }

    fun <T : RequestValue, R : ResponseValue> execute(usecase: SingleUseCase<T, R>, values: T): Single<R> {
        usecase.useCaseHandler = this
        usecase.requestValues = values

        val observable = intercept(usecase)
                .andThen(usecase.run())
        // getCache may return null. The hooks below wrap both cached and freshly run results, so
        // onSuccess also fires for a cached response.
        val cache = cacheManager.getCache<R, T>(values)

        // Serve from cache when possible; fall back to running the use case and caching its result.
        return (cache?.onErrorResumeNext {
            cacheManager.saveCache(observable, values)
        } ?: cacheManager.saveCache(observable, values))
                .doOnSuccess(onSuccess(usecase))
                .doOnError(onError(usecase))
                .doOnSubscribe(onSubscribe(usecase, values))
    }

    fun <T : RequestValue, R> execute(usecase: MaybeUseCase<T, R>, values: T): Maybe<R>{
        usecase.useCaseHandler = this
        usecase.requestValues = values

        return intercept(usecase)
                .andThen(usecase.run())
                .doOnSuccess(onSuccess(usecase))
                .doOnError(onError(usecase))
                .doOnSubscribe(onSubscribe(usecase, values))
    }

    // Runs every interceptor's completable in order; a failing one is retried with whatever
    // the interceptor supplies for the error, or fails if it supplies nothing.
    private fun <T : UseCase<*, *>> intercept(uc: T): Completable {
        return interceptors
                .items
                .mapNotNull { interceptor ->
                    interceptor.intercept(this, uc)?.let {
                        // Each error goes through onIntercepted. Whatever its Flowable emits
                        // resubscribes this interceptor's completable, and an error from it fails
                        // the whole chain.
                        Completable.fromPublisher(it.toFlowable<Any>()
                                .retryWhen { errors ->
                                    errors.flatMap { error ->
                                        interceptor.onIntercepted(error) ?: Flowable.error<Any>(error)
                                    }
                                })
                    }
                }
                .let {
                    // concatArray starts each interceptor only after the previous one completes.
                    // With no interceptors, the use case runs directly.
                    if (it.isEmpty()) Completable.complete() else Completable.concatArray(*it.toTypedArray())
                }
    }

    /**
     * Only ResponseValue items reach hook.onSuccess. Observable and Maybe use cases may emit other
     * types, which pass through silently.
     */
    private fun onSuccess(uc: UseCase<*, *>) = Consumer<Any> {
        hook.dispatch { hook ->
            when (it) {
                is ResponseValue -> hook.onSuccess(uc, it)
            }
        }
    }

    /**
     * doOnError sits after andThen, so interceptor failures are logged and dispatched here too.
     */
    private fun onError(uc: UseCase<*, *>) = Consumer<Throwable> { it ->
        Logger.e(TAG, it, "error detected in executing $uc")
        hook.dispatch { hook -> hook.onError(uc, it) }
    }

    private fun onSubscribe(uc: UseCase<*, *>, value: RequestValue) = Consumer<Disposable> {
        hook.dispatch { hook -> hook.onSubscribe(uc, value) }
    }

    val hook = Event<Hook>()
    /**
     * The interceptor list is read when execute builds the chain, so interceptors added later
     * affect only later calls.
     */
    val interceptors = Event<UseCaseInterceptor>()

    companion object {
        private const val TAG = "UseCaseHandler"
    }
}

/*
 * Runs the app's start-up work phase by phase. start asks each chain whether it matches the phase,
 * turns each matching chain into a Step, links those steps into one Bootstrap and blocks until it
 * ends. Completed phases are remembered so later calls for them return early, and the object lock
 * serialises calls. After a phase run, a separate bootstrap on an io thread may start debug-only
 * monitoring. Loading the object installs a process-wide RxJava error handler.
 */
package com.tencent.blackkey.backend.frameworks.initiating

import com.facebook.stetho.Stetho
import com.tencent.blackkey.bootstrap.Bootstrap
import com.tencent.blackkey.bootstrap.Step
import com.tencent.blackkey.common.frameworks.crash.CrashHandler
import com.tencent.blackkey.common.log.Logger
import com.tencent.blackkey.platform.AppContext
import io.reactivex.exceptions.OnErrorNotImplementedException
import io.reactivex.exceptions.UndeliverableException
import io.reactivex.functions.Consumer
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import java.io.InterruptedIOException
import java.net.SocketException

/**
 * Framework Init Flow Manager
 */
object Init {
    private val TAG = "Init"

    @Volatile
    private var monitorInitiated = false

    /**
     * List order sets step order in createBootstrap; a chain whose createStep returns null adds no
     * step.
     */
    private val chains: MutableList<InitChain> = mutableListOf(
        ProcessInitChain(),
        PermissionGrantedInitChain(),
        MainInterfaceInitChain(),
        PlayerProcessInitChain()
    )

    /**
     * Read and written only inside the synchronized start; a phase is added only when its
     * bootstrap completes, so a failed phase runs again on the next call.
     */
    private val initiatedPhases = mutableSetOf<InitPhase>()

    /**
     * Runs the steps of the chains matching phase, once per phase. A failing step ends the run;
     * its error goes to errorHandler when one is given, else it is thrown.
     */
    @JvmStatic
    @JvmOverloads
    @Synchronized
    fun start(bkContext: AppContext, phase: InitPhase, errorHandler: ((Throwable) -> Unit)? = null) {
        if (initiatedPhases.contains(phase)) {
            Logger.i(TAG, "[$phase] initiated before on process: ${bkContext.processInfo}.")
            return
        }
        Logger.i(TAG, "[$phase] createBootstrap on process: ${bkContext.processInfo}.")

        val now = System.currentTimeMillis()

        val bootstrap = createBootstrap(bkContext, phase)

        // blockingGet holds the caller's thread, and the object lock, until every step has ended;
        // toList gathers each emitted item for the final log.
        try {
        bootstrap
                .start()
                .doOnError { e -> Logger.e(TAG, e, "[$phase] onError") }
                .doOnNext { s -> Logger.i(TAG, "[$phase] onNext: $s") }
                .doOnSubscribe { Logger.i(TAG, "[$phase] started") }
                .doOnComplete { initiatedPhases.add(phase) }
                .doOnTerminate { Logger.i(TAG, "[$phase] finished. cost: ${System.currentTimeMillis() - now}ms") }
                .toList()
                .blockingGet()
                .apply {
                    Logger.i(TAG, "[$phase] all done. steps: $this")
                }
        } catch (e: Throwable) {
            // When the error is rethrown, the monitor startup below is skipped for this call.
            if (errorHandler == null) {
                throw e
            }
            errorHandler(e)
        }

        // The flag is set before the monitor bootstrap starts on an io thread, and cleared if it fails.
        if (!monitorInitiated) {
            monitorInitiated = true
            Bootstrap()
                    .apply {
                        // Outside debug no step is added, so this bootstrap starts with an empty
                        // step list.
                        if (AppContext.get().env.debug) {
                            addStep(Step("Stetho", { Stetho.initializeWithDefaults(bkContext.rootContext) }))
                        }
                    }
                    .start()
                    .subscribeOn(Schedulers.io())
                    .subscribe({
                        monitorInitiated = true
                    }, { e ->
                        monitorInitiated = false
                        Logger.e(TAG, e, "[$phase] failed to start monitors")
                    })
        }
    }

    /**
     * Example: matching chains yield steps a, b, c; the bootstrap gets a, then Combine-a-b with
     * b's block and a passed in, then Combine-b-c with c's block and b passed in.
     */
    private fun createBootstrap(bkContext: AppContext, phase: InitPhase): Bootstrap {
        val bootstrap = Bootstrap()
        var previous: Step? = null
        chains
                .asSequence()
                .filter { it.matchPhase(bkContext, phase) }
                .map { it.createStep(bkContext) }
                .filterNotNull()
                .forEach {
                    if (previous == null) {
                        bootstrap.addStep(it)
                    } else {
                        // chain this step after the previous one
                        bootstrap.addStep(
                                Step("Combine-${previous!!.id}-${it.id}", it.block, previous!!)
                        )
                    }

                    // previous keeps the chain's own step rather than the combined wrapper, so ids
                    // name only two neighbours instead of nesting.
                    previous = it
                }
        return bootstrap
    }

    // RxJava 未处理异常捕获
    init {
        RxJavaPlugins.setErrorHandler(object : Consumer<Throwable> {
            override fun accept(original: Throwable) {
                var e: Throwable? = original
                // Only the cause is checked from here on; if it is null, no type check below
                // matches and the error is only logged.
                if (e is UndeliverableException) {
                    e = e.cause
                }
                if (e is InterruptedException || e is InterruptedIOException) {
                    // fine, some blocking code was interrupted by a dispose call
                    return
                }
                if (e is IOException || e is SocketException) {
                    Logger.e("RxJava", e, "suspicious exception occurred")
                    // The report carries the original throwable, wrapper included, even though the
                    // check used the unwrapped one.
                    CrashHandler.reportCatchedException(Thread.currentThread(), original, "rxjava")
                    return
                }
                // After the thread's uncaught handler is called, execution continues and the error
                // is also logged below.
                if (e is OnErrorNotImplementedException || e is NullPointerException || e is IllegalArgumentException || e is IllegalStateException) {
                    // that's likely a bug in the application
                    Thread.currentThread().uncaughtExceptionHandler.uncaughtException(Thread.currentThread(), e)
                }
                if (e is Error) {
                    // that's a serious problem that should be rethrown
                    Thread.currentThread().uncaughtExceptionHandler.uncaughtException(Thread.currentThread(), e)
                }
                Logger.e("RxJava", e, "Undeliverable exception received, not sure what to do")
            }
        })
    }

}

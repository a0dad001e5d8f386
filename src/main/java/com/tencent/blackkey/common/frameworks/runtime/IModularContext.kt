package com.tencent.blackkey.common.frameworks.runtime

import android.content.Context
import com.tencent.blackkey.backend.frameworks.statistics.ITracker
import com.tencent.blackkey.common.frameworks.moduler.IManager
import com.tencent.blackkey.storage.StoreContext
import io.reactivex.Single

/**
 * The framework's context: it creates managers by interface (one per process), hands out the
 * configs the app binds, and holds the environment and storage.
 */
interface IModularContext {

    val rootContext: Context

    val env: AppEnv

    val storage: StoreContext

    val debugger: IDebugger

    val tracker: ITracker

    fun <T : IManager> getManager(clazz: Class<T>): T

    fun <T : IManager> getRemoteManager(clazz: Class<T>): Single<T>

    fun <T> getConfig(clazz: Class<T>): T

    /**
     * Creates the manager for a requested class; null when it can't.
     */
    interface ManagerFactory {
        fun <T : IManager> createManager(clazz: Class<T>, context: IModularContext): T?

        fun <T : IManager> createRemoteManager(clazz: Class<T>, context: IModularContext): Single<T>?
    }
}

package com.tencent.blackkey.common.frameworks.runtime

import android.app.Application
import android.content.ContextWrapper
import com.tencent.blackkey.backend.frameworks.statistics.BkTracker
import com.tencent.blackkey.backend.frameworks.statistics.ITracker
import com.tencent.blackkey.backend.frameworks.statistics.ITrackerConfig
import com.tencent.blackkey.common.frameworks.moduler.IManager
import com.tencent.blackkey.common.frameworks.moduler.Import
import com.tencent.blackkey.common.log.Logger
import com.tencent.blackkey.storage.StoreContext
import io.reactivex.Single
import java.lang.reflect.Modifier
import java.util.concurrent.ConcurrentHashMap

/**
 * The modular context's runtime. It loads the app's config mapping and manager mapping classes by
 * name, creates each manager once (through the manager mapping, then the type's @Import default,
 * then the type itself) and each config once (through the config mapping, then @Import default,
 * then the type itself).
 */
abstract class BaseContext(
        val application: Application,
        override val env: AppEnv,
        val interProcessInfo: List<InterProcessInfo>,
        val rootDirInSdcard: String,
        configMapping: String,
        managerMapping: String
) : ContextWrapper(application), IModularContext {

    companion object {
        private const val TAG = "BaseContext"
    }

    private val configFacade = ManagerConfigFacade(configMapping)

    private val managerFactory: IModularContext.ManagerFactory =
            ManagerFactoryFacade(managerMapping, ReflectionManagerFactory)

    private val managers = ConcurrentHashMap<Class<*>, IManager>()

    private val createdManagers = ConcurrentHashMap<Class<*>, IManager>()

    private val configs = ConcurrentHashMap<Class<*>, Any>()

    override val rootContext: android.content.Context
        get() = application

    override val storage: StoreContext by lazy { StoreContext(application, rootDirInSdcard) }

    override val tracker: ITracker by lazy { BkTracker(this, getConfig(ITrackerConfig::class.java)) }

    override fun <T : IManager> getManager(clazz: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        createdManagers[clazz]?.let { return it as T }
        synchronized(managers) {
            @Suppress("UNCHECKED_CAST")
            managers[clazz]?.let { return it as T }
            val manager = managerFactory.createManager(clazz, this)
                    ?: throw IllegalStateException("can't create manager: ${clazz.name}")
            // Stored before onCreate, so a manager that asks for itself during onCreate gets the
            // same instance.
            managers[clazz] = manager
            Logger.i(TAG, "[getManager] created ${manager.javaClass.name} for ${clazz.name}")
            try {
                manager.onCreate(this)
                createdManagers[clazz] = manager
            } catch (e: Throwable) {
                managers.remove(clazz)
                throw e
            }
            return manager
        }
    }

    override fun <T : IManager> getRemoteManager(clazz: Class<T>): Single<T> {
        return managerFactory.createRemoteManager(clazz, this)
                ?: Single.fromCallable { getManager(clazz) }
    }

    override fun <T> getConfig(clazz: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        configs[clazz]?.let { return it as T }
        synchronized(configs) {
            @Suppress("UNCHECKED_CAST")
            configs[clazz]?.let { return it as T }
            val implClass = configFacade.mapping[clazz] ?: defaultImplementation(clazz)
                    ?: throw IllegalStateException("no config bound for ${clazz.name}")
            val config = clazz.cast(implClass.newInstance())!!
            configs[clazz] = config
            return config
        }
    }

    /**
     * Creates a manager class through its no-argument constructor, or the @Import default of an
     * interface or abstract type.
     */
    private object ReflectionManagerFactory : IModularContext.ManagerFactory {
        override fun <T : IManager> createManager(clazz: Class<T>, context: IModularContext): T? {
            val implClass = defaultImplementation(clazz) ?: return null
            return clazz.cast(implClass.newInstance())
        }

        override fun <T : IManager> createRemoteManager(clazz: Class<T>, context: IModularContext): Single<T>? = null
    }
}

/**
 * The class to instantiate for a type nothing maps: its @Import default, or the type itself when
 * it is concrete.
 */
private fun defaultImplementation(clazz: Class<*>): Class<*>? {
    val import = clazz.getAnnotation(Import::class.java)
    if (import != null && import.defaultImpl.java != Void::class.java) {
        return import.defaultImpl.java
    }
    return if (clazz.isInterface || Modifier.isAbstract(clazz.modifiers)) null else clazz
}

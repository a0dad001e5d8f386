/*
 * Wraps another ManagerFactory and redirects each manager request from the requested class to the
 * class listed for it in a mapping. A ManagerMappingInitializer, created by reflection from
 * implClassName, fills that mapping. Both create methods look up the requested class. On a hit the
 * inner factory builds the mapped class, and otherwise the request passes to the inner factory
 * unchanged.
 */
package com.tencent.blackkey.common.frameworks.runtime

import com.tencent.blackkey.common.frameworks.moduler.IManager
import io.reactivex.Single
import java.util.LinkedHashMap

class ManagerFactoryFacade(implClassName: String, private val inner: IModularContext.ManagerFactory)
    : IModularContext.ManagerFactory {

    /**
     * Keys are the requested classes and values the classes actually built.
     */
    val mapping = LinkedHashMap<Class<out IManager>, Class<out IManager>>()

    init {
        val instance = Class.forName(implClassName).newInstance()

        (instance as ManagerMappingInitializer).initiateMapping(mapping)

        // An empty mapping is rejected at construction, so every facade has at least one redirect.
        if (mapping.isEmpty()) {
            throw IllegalStateException("bad ManagerMappingInitializer!")
        }

    }

    override fun <T: IManager> createManager(clazz: Class<T>, context: IModularContext): T? {
        @Suppress("UNCHECKED_CAST")
        val targetClass = mapping[clazz] as Class<T>?
        return if (targetClass !== null) {
            inner.createManager(targetClass, context) as? T?
        } else {
            inner.createManager(clazz, context)
        }
    }

    override fun <T: IManager> createRemoteManager(clazz: Class<T>, context: IModularContext): Single<T>? {
        @Suppress("UNCHECKED_CAST")
        val targetClass = mapping[clazz] as Class<T>?
        return if (targetClass !== null) {
            inner.createRemoteManager(targetClass, context) as? Single<T>
        } else {
            inner.createRemoteManager(clazz, context)
        }
    }
}

/*
 * Fills a class-to-class mapping through a ConfigMappingInitializer that is created by reflection,
 * then builds config objects from that mapping. Construction fails if the named class is not that
 * type or leaves the mapping empty.
 */
package com.tencent.blackkey.common.frameworks.runtime

import com.tencent.blackkey.common.frameworks.moduler.IManager
import java.util.LinkedHashMap

class ManagerConfigFacade(implClassName: String) {

    val mapping = LinkedHashMap<Class<*>, Class<*>>()

    init {
        val instance = Class.forName(implClassName).newInstance()

        (instance as ConfigMappingInitializer).initiateMapping(mapping)

        if (mapping.isEmpty()) {
            throw IllegalStateException("bad ManagerConfigFacade!")
        }

    }

    /**
     * Returns a new instance of the class mapped to clazz, or null when clazz has no entry.
     */
    fun <T : IManager> getConfig(clazz: Class<T>): Any? {
        val targetClass = mapping[clazz]
        return targetClass?.newInstance()
    }

}

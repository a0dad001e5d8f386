/*
 * Contract the modular context exposes as its debugger: a debug flag plus watchRef.
 */
package com.tencent.blackkey.common.frameworks.runtime

interface IDebugger {
    val isDebug: Boolean

    fun watchRef(obj: Any)
}

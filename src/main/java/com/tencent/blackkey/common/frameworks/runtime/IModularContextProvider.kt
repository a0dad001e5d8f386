package com.tencent.blackkey.common.frameworks.runtime

/**
 * Implemented by the application, so that any Context can reach the modular context.
 */
interface IModularContextProvider {
    val modularContext: IModularContext
}

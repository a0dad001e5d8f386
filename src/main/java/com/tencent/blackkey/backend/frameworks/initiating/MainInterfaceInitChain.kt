package com.tencent.blackkey.backend.frameworks.initiating

import com.tencent.blackkey.bootstrap.Step
import com.tencent.blackkey.common.frameworks.runtime.IModularContext

/**
 * The chain of the main-interface-created phase; the app has no step to run there.
 */
class MainInterfaceInitChain : InitChain {
    override fun matchPhase(bkContext: IModularContext, phase: InitPhase): Boolean =
            phase == InitPhase.MainInterfaceCreated

    override fun createStep(bkContext: IModularContext): Step? = null
}

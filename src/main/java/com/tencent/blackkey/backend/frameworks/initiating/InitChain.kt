package com.tencent.blackkey.backend.frameworks.initiating

import com.tencent.blackkey.bootstrap.Step
import com.tencent.blackkey.common.frameworks.runtime.IModularContext

/**
 * One start-up chain: which phases it runs in, and the step (with its dependencies) it runs then;
 * null when it has nothing to run.
 */
interface InitChain {
    fun matchPhase(bkContext: IModularContext, phase: InitPhase): Boolean

    fun createStep(bkContext: IModularContext): Step?
}

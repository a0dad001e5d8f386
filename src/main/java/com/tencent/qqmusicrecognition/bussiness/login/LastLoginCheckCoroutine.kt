package com.tencent.qqmusicrecognition.bussiness.login

import com.tencent.blackkey.common.log.Logger
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * The check of the last login, launched once per process by DispatcherActivity. It reports
 * whether the launch came from the launcher; the stored login it checks comes with LoginManager.
 */
class LastLoginCheckCoroutine(@Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) :
    (CoroutineScope, Continuation<Unit>) -> Any? {
    override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? {
        Logger.i("@@@LoginActivity", "last login check, launch from desk = ${LoginActivity.launchFromDesk}")
        return Unit
    }
}

package com.tencent.qqmusicrecognition.bussiness.login

import com.tencent.blackkey.backend.frameworks.login.LoginManager
import com.tencent.blackkey.common.log.Logger
import com.tencent.qqmusicrecognition.bussiness.login.account.OpenIdUserManager
import com.tencent.qqmusicrecognition.modular.MusicContext
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * The check of the last login, launched once per process by DispatcherActivity: the open-id
 * account of the last launch is still logged in only with both its open id and token; without
 * them, the uin and profile that login left behind are dropped.
 */
class LastLoginCheckCoroutine(@Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) :
    (CoroutineScope, Continuation<Unit>) -> Any? {

    override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? {
        val loggedIn = OpenIdUserManager.isLogin()
        val user = MusicContext.get().getManager(LoginManager::class.java).uin
        Logger.i(TAG, "last login: open-id account logged in = $loggedIn, uin ${OpenIdUserManager.getUin()}, " +
                "user $user, launch from desk = ${LoginActivity.launchFromDesk}")
        if (!loggedIn && (OpenIdUserManager.getUin().isNotEmpty() || OpenIdUserManager.getUserInfo().second.isNotEmpty())) {
            Logger.i(TAG, "the last login ended, dropping its uin and profile")
            OpenIdUserManager.setUin("")
            OpenIdUserManager.setUserInfo("", "")
        }
        return Unit
    }

    private companion object {
        const val TAG = "@@@LoginActivity"
    }
}

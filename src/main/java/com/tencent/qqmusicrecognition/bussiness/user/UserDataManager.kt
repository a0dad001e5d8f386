package com.tencent.qqmusicrecognition.bussiness.user

import com.tencent.blackkey.backend.frameworks.login.LoginManager
import com.tencent.blackkey.backend.frameworks.login.LoginState
import com.tencent.blackkey.backend.frameworks.login.UserSp
import com.tencent.blackkey.platform.AppContext
import io.reactivex.disposables.CompositeDisposable

/**
 * The signed-in user's data kept on this device, which signing out clears.
 */
object UserDataManager {

    val repository = UserDataRepository()

    /** The clearing tasks in flight. */
    val disposables = CompositeDisposable()

    class UserDataRepository {
        /**
         * Drops the framework login's user: its stored record and the last uin, and tells the
         * login state's listeners that nobody is logged in (requests stop carrying its keys).
         */
        fun clearUserData() {
            val context = AppContext.get()
            val manager = context.getManager(LoginManager::class.java)
            manager.user?.let { context.userDatabase.userDao.delete(it) }
            UserSp(context).setLastUin("")
            manager.user = null
            manager.loginStatus.onNext(LoginState.NULL)
        }
    }
}

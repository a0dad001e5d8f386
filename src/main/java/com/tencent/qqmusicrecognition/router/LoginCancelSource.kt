package com.tencent.qqmusicrecognition.router

import com.tencent.qqmusicrecognition.bussiness.login.LoginResult
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.Observer

object LoginCancelSource : ObservableSource<LoginResult> {
    // Delivers a failed login result with an unknown login type
    override fun subscribe(e: Observer<in LoginResult>) {
        // Emits one failed result, then completes, per subscriber; -1 matches ToLoginResult's
        // default.
        Observable.just(LoginResult(-1, false)).subscribe(e)
    }
}

/*
 * Maps a portal Response to a LoginResult, which is successful only when the result code is
 * RESULT_OK.
 */
package com.tencent.qqmusicrecognition.router

import android.app.Activity
import com.tencent.portal.Response
import com.tencent.qqmusicrecognition.bussiness.login.LoginResult
import io.reactivex.functions.Function

object ToLoginResult : Function<Response, LoginResult> {
    override fun apply(response: Response): LoginResult {
        val success = response.resultCode == Activity.RESULT_OK
        // Null data or a missing extra gives login type -1.
        val loginType = response.data?.getIntExtra("loginType", -1) ?: -1
        return LoginResult(loginType, success)
    }
}

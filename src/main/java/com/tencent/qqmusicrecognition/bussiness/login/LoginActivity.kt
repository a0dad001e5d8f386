package com.tencent.qqmusicrecognition.bussiness.login

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.JsonObject
import com.tencent.blackkey.common.log.Logger
import com.tencent.qqmusicrecognition.R
import com.tencent.qqmusicrecognition.api.LoginErrorConverter
import com.tencent.qqmusicrecognition.bussiness.login.account.OpenIdUserManager
import com.tencent.qqmusicrecognition.cgi.CgiException
import com.tencent.qqmusicrecognition.cgi.requestModule
import com.tencent.qqmusicrecognition.ext.launchOnMain
import com.tencent.qqmusiccommon.cgi.request.JsonRequest

/**
 * The login screen (a stand-in of the partner's sign-in page): the account signs in through the
 * sign-in service (the local login server), whose answer the open-id login keeps; a refused
 * sign-in shows its code. DispatcherActivity records here how the app was launched and starts the
 * check of the last login once per process; QQLoginDispatcherHandler forwards the QQ login's answer
 * ("encrypt_data") to it.
 */
class LoginActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        intent?.getStringExtra(KEY_ENCRYPT_DATA)?.let {
            onSignedIn(LOGIN_TYPE_QQ, it)
            return
        }
        findViewById<Button>(R.id.btn_login)!!.setOnClickListener {
            signIn(findViewById<EditText>(R.id.et_login_account)!!.text.toString().trim())
        }
    }

    private fun signIn(account: String) {
        launchOnMain(onError = { onSignInFailed(it) }) {
            val answer = requestModule<JsonObject>(MODULE, METHOD_AUTH, JsonRequest().putString("uin", account))
            onSignedIn(answer.get("loginType").asInt, answer.get("encryptString").asString)
        }
    }

    private fun onSignedIn(type: Int, encrypt: String) {
        Logger.i(TAG, "[onSignedIn] login type $type")
        LoginManager.saveLoginInfo(encrypt)
        OpenIdUserManager.setLoginType(type)
        LoginManager.reportOnLoginSuccess(type)
        LoginManager.sendLoginEvent(type, 0)
        finish()
    }

    private fun onSignInFailed(error: Throwable) {
        Logger.e(TAG, "[onSignInFailed]", error)
        val code = LoginErrorConverter.fromQQMusic((error as? CgiException)?.code ?: -1)
        LoginManager.reportOnLoginFailure(-1, error.message ?: "")
        LoginManager.sendLoginEvent(-1, code)
        findViewById<TextView>(R.id.tv_login_error)!!.text = getString(R.string.login_failed, code)
    }

    companion object {
        private const val TAG = "LoginActivity"
        private const val MODULE = "music.login.LoginServer"
        private const val METHOD_AUTH = "OpenAuth"
        private const val KEY_ENCRYPT_DATA = "encrypt_data"
        private const val LOGIN_TYPE_QQ = 1

        /** Whether the app was started from the launcher; null until DispatcherActivity sets it. */
        @JvmStatic
        var launchFromDesk: Boolean? = null

        @JvmStatic
        var isLoginCheckStarted = false
    }
}

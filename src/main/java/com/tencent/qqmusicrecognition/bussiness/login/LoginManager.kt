/*
 * Handles the account lifecycle: it announces login results on the event bus, reports login
 * outcomes and device identifiers, stores or wipes the OpenID credentials, and checks whether the
 * stored token is still usable. A successful login event starts an asynchronous device report.
 * That report polls Cyclone for a wid and then sends one CGI request. Logout and saveLoginInfo
 * both write through OpenIDPreferences or OpenIdUserManager, then call
 * NetworkInitHelper.updateUserParam.
 */
package com.tencent.qqmusicrecognition.bussiness.login

import android.provider.Settings
import com.milevio.core.util.DeviceInfo
import com.media.cyclone.Cyclone
import com.tencent.blackkey.common.log.Logger
import com.tencent.blackkey.platform.AppContext
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusicrecognition.bussiness.login.account.OpenIDPreferences
import com.tencent.qqmusicrecognition.bussiness.login.account.OpenIdUserManager
import com.tencent.qqmusicrecognition.bussiness.report.DAUReport
import com.tencent.qqmusicrecognition.bussiness.report.LoginReport
import com.tencent.qqmusicrecognition.bussiness.user.UserDataManager
import com.tencent.qqmusicrecognition.bussiness.webview.CookieHelper
import com.tencent.qqmusicrecognition.cgi.Cgi
import com.tencent.qqmusicrecognition.cgi.CgiException
import com.tencent.qqmusicrecognition.common.GsonResponse
import com.tencent.qqmusicrecognition.events.LoginMessage
import com.tencent.qqmusicrecognition.extensions.BusExtKt.post2Bus
import com.tencent.qqmusicrecognition.modular.network.NetworkInitHelper
import io.reactivex.Observable
import com.tencent.tme.platform.beacon.BeaconManager
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object LoginManager {

    private const val TAG = "LoginManager"

    /**
     * Code 100 marks a login result; only errorCode 0 goes on to the device report.
     */
    fun sendLoginEvent(type: Int, errorCode: Int) {
        post2Bus(LoginMessage(100, type, errorCode))
        if (errorCode == 0) {
            reportUserDeviceInfo()
        }
    }

    fun logout() {
        // Each stored credential is emptied, marked expired and given login type -1 before
        // updateUserParam runs.
        CookieHelper.clearCookies()
        OpenIDPreferences.INSTANCE.encryptData = ""
        OpenIDPreferences.INSTANCE.openID = ""
        OpenIDPreferences.INSTANCE.openToken = ""
        OpenIDPreferences.INSTANCE.userInfo = ""
        OpenIDPreferences.INSTANCE.setExpired(true)
        OpenIDPreferences.INSTANCE.setLoginType(-1)
        OpenIdUserManager.setAuthInfo("", "")
        NetworkInitHelper.updateUserParam()
        // 清理本地用户数据
        val repository = UserDataManager.repository
        // With no scheduler given, the callable runs on the calling thread during subscribe, and
        // the empty error handler discards any failure from clearUserData.
        val disposable = Observable.fromCallable { repository.clearUserData() }
            .subscribe({ }, { })
        val disposables = UserDataManager.disposables
        disposables.add(disposable)
        // Disposing the shared container also ends every other subscription held in
        // UserDataManager.disposables.
        disposables.dispose()
        // Code 101 is the logout counterpart of the 100 sent by sendLoginEvent.
        post2Bus(101)
    }

    fun reportOnLoginSuccess(type: Int) {
      // LoginReport's second argument is 1 here, -1 in reportOnLoginFailure and -2 in
      // reportOnLoginCanceled.
      DAUReport(3).toAll()
      LoginReport(type, 1).toAll()
    }

    fun reportOnLoginFailure(type: Int, errorMsg: String) {
      LoginReport(type, -1, errorMsg = errorMsg).toAll()
    }

    fun reportOnLoginCanceled(type: Int, cancelReason: String) {
      LoginReport(type, -2, cancelReason = cancelReason).toAll()
    }

  fun reportUserDeviceInfo() {
    Logger.i(TAG, "reportUserDeviceInfo")
    // A fresh scope is made on each call, so the report is tied to no lifecycle. The handler
    // routes any uncaught throwable, including the one rethrown from the request, to
    // AppLaunchErrorLogger.
    CoroutineScope(
      Dispatchers.IO +
          CoroutineExceptionHandler { _, throwable -> AppLaunchErrorLogger(throwable) }
    ).launch {
      val qimei = AppContext.get().getManager(BeaconManager::class.java).qimei
      val imei = DeviceInfo.getImei("")
      // getString can return null, which becomes an empty string in the request map.
      val androidId = Settings.Secure.getString(
        UtilContext.getApplication().contentResolver,
        Settings.Secure.ANDROID_ID
      ) ?: ""
      val channelId = AppContext.get().env.channel.id

      // 获取wid
      var wid = ""
      // The Android ID is handed to the adapter before the wid store is polled.
      // Polls at most 5 times, 1 s apart, so the wait is about 4 s at most. If the store still
      // returns "-1" after the last try, that value is sent as wid.
      for (i in 0 until 5) {
        wid = Cyclone.adapter.widProvider.wid.toString()
        if (wid != "-1") {
          break
        }
        Logger.i(TAG, "get wid empty, try later")
        delay(1000)
      }

      Logger.i(
        TAG,
        "reportUserDeviceInfo: qimei=$qimei, imei=$imei, androidId=$androidId, wid=$wid"
      )

      val builder = Cgi.simple(
        "MusicRecognition.tangoUser.UserSerImpl",
        "AppLaunch"
      )
        .setMap(
          mapOf(
            "qimei" to qimei,
            "imei" to imei,
            "androidid" to androidId,
            "wid" to wid,
            "channelid" to channelId
          )
        )
      Cgi.Builder.logRequest(builder.module, builder.method, builder.map)
      // A module code 1000 means the open id is not logged in.
      builder.setReqArgsConfig { it.setTimeout(10000) }
        .suspendRequest<GsonResponse>().onFailure {
          // Any failure is rethrown. Code 1000 becomes a new CgiException with a fixed message,
          // and other errors pass through unchanged, so the scope's handler logs them.
          throw if ((it as? CgiException)?.code == 1000) CgiException(1000, "openid_not_login") else it
        }
    }
  }

    /**
     * Logs every throwable that escapes the report coroutine.
     */
    private object AppLaunchErrorLogger : (Throwable) -> Unit {
        override fun invoke(t: Throwable) {
            Logger.e(TAG, "reportAppLaunch failed", t)
        }
    }

    @JvmStatic
    fun isLogin(): Boolean {
        return OpenIdUserManager.isLogin()
    }

    /**
     * Blank encrypted data returns false, so a user who never logged in reads as not expired. A
     * token that fails verification returns true. Otherwise the result is true if the open ID or
     * token is null or the token reports expiry.
     */
    fun isExpired(): Boolean {
        val encryptData = OpenIdUserManager.getEncryptData()
        if (encryptData.isNullOrBlank()) {
            return false
        }
        val tokenDecipher = OpenIDHelper.decryptQQMEncryptString(encryptData)
        if (OpenIDHelper.verifyToken(tokenDecipher)) {
            val openID = OpenIDHelper.getOpenID(tokenDecipher)
            val openToken = OpenIDHelper.getOpenToken(tokenDecipher)
            val isExpired = OpenIDHelper.isTokenExpired(tokenDecipher)

            return openID == null || openToken == null || isExpired
        } else {
            return true
        }
    }

    /**
     * Unlike isExpired, this skips verifyToken. It saves the raw encrypted string next to the
     * fields decoded from it, and refreshes the network user parameters last.
     */
    fun saveLoginInfo(encrypt: String) {
        val tokenDecipher = OpenIDHelper.decryptQQMEncryptString(encrypt)
        val openID = OpenIDHelper.getOpenID(tokenDecipher)
        val openToken = OpenIDHelper.getOpenToken(tokenDecipher)
        val isExpired = OpenIDHelper.isTokenExpired(tokenDecipher)
        OpenIdUserManager.setEncryptData(encrypt)
        OpenIdUserManager.setOpenID(openID)
        OpenIdUserManager.setOpenToken(openToken)
        OpenIdUserManager.setExpired(isExpired)
        NetworkInitHelper.updateUserParam()
    }
}

package com.tencent.qqmusicrecognition.bussiness.login

import android.provider.Settings
import c.a.r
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
import com.tencent.qqmusicrecognition.cgi.CgiRequestHelper
import com.tencent.qqmusicrecognition.common.GsonResponse
import com.tencent.qqmusicrecognition.events.LoginMessage
import com.tencent.qqmusicrecognition.ext.post2Bus
import com.tencent.qqmusicrecognition.ext.post2BusInt
import com.tencent.qqmusiccommon.cgi.request.MusicRequest
import com.tencent.qqmusiccommon.cgi.response.ModuleResp
import com.tencent.qqmusiccommon.cgi.response.listener.ModuleRespListener
import com.tencent.qqmusiccommon.util.parser.GsonHelper
import com.tencent.tme.platform.beacon.BeaconManager
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

object LoginManager {

    private const val TAG = "LoginManager"

    fun sendLoginEvent(type: Int, errorCode: Int) {
        post2Bus(LoginMessage(100, type, errorCode))
        // Only errorCode 0 triggers the device info report.
        if (errorCode == 0) {
            reportUserDeviceInfo()
        }
    }

    fun logout() {
        CookieHelper.clearCookies()
        OpenIDPreferences.setEncryptData("")
        OpenIDPreferences.setOpenID("")
        OpenIDPreferences.setOpenToken("")
        OpenIDPreferences.setUserInfo("")
        OpenIDPreferences.setExpired(true)
        OpenIDPreferences.setLoginType(-1)
        OpenIdUserManager.setAuthInfo("", "")
        // 清理本地用户数据
        val repository = UserDataManager.repository
        // Clearing runs asynchronously with empty success and error handlers, so a failure to
        // clear is not reported.
        val disposable = r.a { repository.clearUserData() }
            .a({ }, { })
        val disposables = UserDataManager.disposables
        disposables.c(disposable)
        disposables.dispose()
        // Posted last, so listeners see the cleared cookies, preferences and auth info.
        post2BusInt(101)
    }

    fun reportOnLoginSuccess(type: Int) {
      DAUReport(3).toAll()
      // Login outcomes go to LoginReport as 1 for success, -1 for failure and -2 for cancel.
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
    CoroutineScope(
      Dispatchers.IO +
          CoroutineExceptionHandler { _, throwable -> AppLaunchErrorLogger(throwable) }
    ).launch {
      // Each call launches a fresh IO scope that nothing holds or cancels; any exception,
      // including a failed CGI call resumed below, ends up in AppLaunchErrorLogger and is only
      // logged.
      val qimei = AppContext.get().getManager(BeaconManager::class.java).qimei
      val imei = DeviceInfo.getImei("")
      val androidId = Settings.Secure.getString(
        UtilContext.getApplication().contentResolver,
        Settings.Secure.ANDROID_ID
      ) ?: ""
      val channelId = AppContext.get().env.channel.id

      // 获取wid
      var wid = ""
      // The Android ID is handed to the adapter before the wid store is polled.
      Cyclone.instance.adapter.setAndroidId(androidId)
      // Polls at most 5 times, 1 s apart, so the wait is about 4 s at most. If the store still
      // returns "-1" after the last try, that value is sent as wid.
      for (i in 0 until 5) {
        wid = Cyclone.instance.adapter.widStore.get().toString()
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
      suspendCoroutine<Result<GsonResponse>> { continuation ->
        val callback = object : ModuleRespListener() {
          override fun onSuccess(response: ModuleResp?) {
            if (response == null) {
              Logger.e("Cgi", "[request] onSuccess, response is null")
              continuation.resumeWithException(CgiException(-1, "response is null"))
              return
            }
            var item: ModuleResp.ModuleItemResp? = null
            try {
              item = response.getModuleItem(builder.module, builder.method)
              // If the module item is missing, this throws and is caught below, so the failure
              // carries the outer response code.
              val code = item!!.code
              val data = item.data
              val gsonResponse = GsonHelper.fromJson(data.toString(), GsonResponse::class.java)
              gsonResponse.data = data
              gsonResponse.parentCode = code
              // Code 1000 is turned into an "openid_not_login" failure instead of a result, even
              // though the module call itself returned.
              if (code == 1000) {
                continuation.resumeWithException(CgiException(code, "openid_not_login"))
              } else {
                Logger.i("Cgi", "[onSuccess] data $data")
                continuation.resume(Result.success(gsonResponse))
              }
            } catch (e: Exception) {
              Logger.e("Cgi", "\nrequest:$builder\nrespons:${item?.data}", e)
              continuation.resumeWithException(
                CgiException(response.code, "exception in parsing response", e)
              )
            }
          }

          override fun onError(errorCode: Int) {
            continuation.resumeWithException(CgiException(errorCode, "exception in request"))
          }
        }
        val reqArgs = MusicRequest.simpleModule(
          builder.module!!,
          builder.method!!,
          builder.request ?: Cgi.Builder.toJsonRequest(builder.map)
        ).reqArgs()
        // A 10 s timeout is set before reqArgsConfig runs, so a builder config can override it.
        reqArgs.setTimeout(10000)
        builder.reqArgsConfig?.invoke(reqArgs)
        CgiRequestHelper.beforeRequest(reqArgs, builder.module!!, builder.method!!)
        MusicRequest.sendRequest(reqArgs, callback)
      }
    }
  }

    private object AppLaunchErrorLogger : (Throwable) -> Unit {
        override fun invoke(t: Throwable) {
            Logger.e(TAG, "reportAppLaunch failed", t)
        }
    }

    fun isLogin(): Boolean {
        return OpenIdUserManager.isLogin()
    }

    fun isExpired(): Boolean {
        val encryptData = OpenIdUserManager.getEncryptData()
        // With nothing stored, the session counts as not expired.
        if (encryptData.isNullOrBlank()) {
            return false
        }
        val tokenDecipher = OpenIDHelper.decryptQQMEncryptString(encryptData)
        // A token that fails verification, or lacks an open ID or token, counts as expired.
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
     * Stores the encrypted string and its decoded fields without verifying the token. A null open
     * ID or token is passed through as is.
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
    }
}

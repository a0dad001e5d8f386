/*
 * Sends an app-launch report carrying device identifiers to a server module and suspends until the
 * reply is parsed. BootReportRequest supplies the module entry and the parameter map. start turns
 * each parameter into a JsonRequest field according to its runtime type, then sends the request
 * with a private Callback that holds the coroutine continuation. The Callback turns the module's
 * code and data into either a BootReportResp or a CgiException.
 */
package com.tencent.qqmusicrecognition.bussiness.boot

import com.google.gson.JsonElement
import com.tencent.blackkey.backend.frameworks.device.DeviceInfoManager
import com.tencent.blackkey.common.log.Logger
import com.tencent.blackkey.platform.AppContext
import com.tencent.qqmusic.module.common.deviceinfo.MacAddressUtil
import com.tencent.qqmusicrecognition.cgi.BaseCgiRequest
import com.tencent.qqmusicrecognition.cgi.CgiException
import com.tencent.qqmusicrecognition.modular.MusicContext
import com.tencent.qqmusicrecognition.util.PhoneUtil
import com.tencent.qqmusiccommon.cgi.request.JsonRequest
import com.tencent.qqmusiccommon.cgi.request.MusicRequest
import com.tencent.qqmusiccommon.cgi.response.ModuleResp
import com.tencent.qqmusiccommon.cgi.response.listener.BaseModuleRespListener
import com.tencent.qqmusiccommon.util.parser.JsonHelper
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class BootReportRequest : BaseCgiRequest<BootReportResp>() {
  /**
   * The pair is module name then method name; Callback reads the reply by calling owner.entry()
   * again, so the same pair is used to find the module in the response.
   */
  override fun entry(): Pair<String, String> = "MusicRecognition.tangoAdvert.PromoteStatic" to "AppLaunch"

  override fun params(): Map<String, Any> {
      return mapOf(
          "os_type" to "android",
          "mac" to MacAddressUtil.get(MusicContext.get()),
          "imei" to AppContext.get().getManager(DeviceInfoManager::class.java)
              .imei,
          "androidid" to PhoneUtil.getAndroidId(),
          "chid" to MusicContext.get().env.channel.id
      )
  }

  // The callback resumes with a wrapped Result on success; failures are thrown from the suspension point.
  suspend fun start(): BootReportResp? = suspendCoroutine<Result<BootReportResp>> { c ->
    MusicRequest.send(
        MusicRequest.create(entry().first, entry().second, JsonRequest().apply {
          // A value whose runtime type matches no branch is skipped without error. A Boolean is
          // written straight into content because no Boolean putter is called here.
          params().forEach { (k, v) ->
            when (v) {
              is Long -> putLong(k, v)
              is String -> putString(k, v)
              is Int -> putInt(k, v)
              is Boolean -> content.addProperty(k, v)
              is List<*> -> {
                // An empty list is left out. The element type is judged only by the first element,
                // so a list of Double, for example, matches no branch and is dropped.
                if (v.isNotEmpty()) {
                  when (v.first()) {
                    is String -> putStringList(k, v as List<String>)
                    is Int -> putIntList(k, v as List<Int>)
                    is Long -> putLongList(k, v as List<Long>)
                  }
                }
              }
              is JsonElement -> putElement(k, v as JsonElement)
            }
          }
        }).build(), Callback(c, this))
  }.getOrNull()

  /**
   * The owner is kept only so the reply module can be looked up by the owner's entry pair.
   */
  private class Callback(private val continuation: Continuation<Result<BootReportResp>>,
      private val owner: BaseCgiRequest<BootReportResp>) :
      BaseModuleRespListener() {

    override fun onResponse(resp: ModuleResp?) {
      if (resp == null) {
        Logger.e("BaseCgiRequest", "[request] onSuccess, response is null")
        continuation.resumeWithException(CgiException(-1, "response is null"))
        return
      }

      try {
        val item = resp.getModule(owner.entry().first, owner.entry().second)

        item?.data?.let { data ->
          val code = item.code
          val result = JsonHelper.fromJsonElement(data, BootReportResp::class.java)
              ?.apply {
                this.data = data
                parentCode = code
              }

          // Order of checks: a parse failure gives an error first. Code 0 succeeds, code 1000
          // throws. Any other code also succeeds, so code 5 returns a result with parentCode 5,
          // and the caller must check it.
          if (result == null) {
            continuation.resumeWithException(
                CgiException(-1, "null json"))
          } else if (code == 0) {
            Logger.i("BaseCgiRequest", "[onSuccess] data $data")
            continuation.resume(Result.success(result))
          } else if (code == 1000) {
            continuation.resumeWithException(CgiException(code, "openid_not_login"))
          } else {
            Logger.i("BaseCgiRequest", "[onSuccess] data $data")
            continuation.resume(Result.success(result))
          }
        } ?: let {
          Logger.e("BaseCgiRequest", "[onSuccess] module item request error")
          continuation.resumeWithException(CgiException(item?.code ?: -1, "module item request error"))
        }
      } catch (e: Exception) {
        Logger.e("BaseCgiRequest", "[request] onSuccess, but exception in parsing response ")
        // Parsing failures carry the whole response's code, not the module item's code.
        continuation.resumeWithException(CgiException(resp.code, "exception in parsing response", e))
      }

    }

    override fun onError(errorCode: Int) {
      // A request-level failure passes its errorCode through unchanged.
      continuation.resumeWithException(CgiException(errorCode, "exception in request"))
    }

  }

  companion object {
  }
}

/*
 * Supplies a statistics configuration whose sender wraps each batch of tracked items in a JSON
 * body with a "common" object of device, app and account fields, then posts it to the sdk.fcg path
 * on the Cyclone server. Device values such as IMSI, Android ID and MNC are built through notEmpty
 * delegates, and mnc reads imsi. The caller's callback gets onSuccess for a 2xx status and
 * onFailure otherwise. Storage comes straight from the tracker config.
 */
package com.tencent.blackkey.backend.frameworks.statistics

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import com.media.cyclone.Cyclone
import com.tencent.blackkey.utils.NetworkUtils
import com.tencent.blackkey.common.utils.kotlin.NotEmptyKt.notEmpty
import com.tencent.blackkey.storage.Storage
import com.tencent.qqmusiccommon.cgiconfig.CgiUrl
import com.tencent.qqmusiccommon.cgi.request.MusicRequest
import com.tencent.qqmusicplayerprocess.network.CommonResponse
import com.tencent.qqmusicplayerprocess.network.OnResultListener
import java.net.URLEncoder

open class DefaultStatisticsManagerConfig(private val context: Context, private val config: ITrackerConfig) : StatisticsManagerConfig() {
    private val imsi by notEmpty {
        // A null subscriber ID becomes an empty string, so mnc then also comes out empty.
        getDeviceIMSI(context) ?: ""
    }
    @delegate:SuppressLint("HardwareIds")
    private val androidId by notEmpty {
        Settings.System.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
    }
    //    前三位:国家代码
    //    第四、五位：移动网络代码
    //    最后10位数为移动用户识别码
    private val mnc by notEmpty {
        // Only a 15-character IMSI yields an MNC: "123456789012345".substring(3, 5) gives "45";
        // any other length gives "".
        if (imsi.length == 15) imsi.substring(3, 5) else ""
    }

    override val sender = object : Sender {
        override fun send(context: Context, content: String, cb: Sender.Callback) {
            val common = mutableMapOf<String, String>().apply {
                put("_appid", config.tmeAppId)
                // The device model is URL-encoded, while the other values go into the JSON as they
                // are.
                put("_mobile_type", URLEncoder.encode(Build.MODEL, "UTF-8"))
                put("_os_version", "android ${Build.VERSION.RELEASE}".trim())
                put("_app_version", config.versionNumber.toString())
                put("_sdk_version", Build.VERSION.SDK_INT.toString())
                put("_channelid", config.channelId)
                put("_platform", "android")
                put("_app", "")
                put("_runtime", "")
                put("_uid", config.uid(context) ?: "")
                put("_imei", config.imei)
                put("_tid", "")
                put("_android_id", androidId)
                // A null account source is sent as "0".
                put("_account_source", (config.accountSource(context)?.serverValue ?: 0).toString())
                put("_qimei", config.qimei(context))
                put("_mnc", mnc)
                put("_network_type", NetworkUtils.getNetWorkType().toString())
                // An empty wid string is sent as "0" instead.
                put("_wid", Cyclone.adapter.widProvider.wid.toString().let {
                    if (it.isEmpty()) "0" else it
                })
            }
            // Extra params are added after the fixed fields, so an extra key with the same name
            // replaces the fixed value.
            config.extraParams(context)?.let { additional ->
                common.putAll(additional)
            }

            // content is inserted verbatim as the items value, so it must already be valid JSON.
            val json = """{"common": ${getJson(common)},"items": $content}""".trimIndent()

            MusicRequest.newTask(CgiUrl("", Cyclone.config.server + "/sdk/fcgi-bin/sdk.fcg").setRetryCount(-1))
                    .setPostData(json.toByteArray())
                    .send(object : OnResultListener.Stub() {
                        override fun onResult(commonResponse: CommonResponse?) {
                            // Any status from 200 to 299 calls onSuccess and returns; a null
                            // response, null status or any other status reaches onFailure, so
                            // exactly one callback fires.
                            commonResponse?.statusCode?.takeIf {
                                it in 200..299
                            }?.let {
                                cb.onSuccess()
                                return
                            }
                            cb.onFailure()
                        }
                    })
        }
    }

    /**
     * Storage is not built here but taken from the tracker config.
     */
    override fun getStorage(context: Context): Storage = config.getStorage()

    @SuppressLint("MissingPermission")
    private fun getDeviceIMSI(context: Context): String? {
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        return telephonyManager.subscriberId
    }

    private fun getJson(map: Map<String, String>): String {
        // joinToString uses its default ", " separator, giving {"a":"1", "b":"2"}.
        return "{" + map.entries.joinToString(transform = EntryFormatter) + "}"
    }

    private object EntryFormatter : (Map.Entry<String, String>) -> CharSequence {
        override fun invoke(entry: Map.Entry<String, String>): CharSequence {
            // Keys and values are quoted but not escaped, so an entry ("_platform", "android")
            // becomes "_platform":"android".
            return "\"${entry.key}\":\"${entry.value}\""
        }
    }
}

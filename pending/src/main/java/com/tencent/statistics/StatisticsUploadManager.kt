/*
 * Gathers device and app fields once, registers a sender with the statistics config and posts each
 * report's content to a statistics endpoint. uploadStatistics updates the app on the shared
 * fields, then hands the item to the statistics manager. The sender serializes those fields,
 * splices the report content into them and reports success or failure to its callback from the
 * HTTP status. The shared fields are one instance, so the app set by the latest call is the one
 * any later serialization carries.
 */
package com.tencent.statistics

import android.os.Build
import android.os.IBinder
import com.tencent.blackkey.app.AppVariant
import com.tencent.blackkey.common.log.Logger
import com.tencent.blackkey.common.frameworks.runtime.IModularContext
import com.tencent.blackkey.common.frameworks.statistics.StatisticsConfig
import com.tencent.blackkey.common.frameworks.statistics.StatisticsManager
import com.tencent.blackkey.common.frameworks.statistics.StatisticsSender
import com.tencent.blackkey.data.gson.GsonHelper
import com.tencent.framework.AppRuntime
import com.tencent.framework.MusicApplication
import com.tencent.framework.config.StatisticsMapConfig
import com.tencent.framework.module.service.device.DeviceService
import com.tencent.framework.tools.client.ClientInfo
import com.tencent.qqmusic.module.core.service.ServiceRegistry
import com.tencent.qqmusiccommon.appconfig.RequestConfig
import com.tencent.qqmusiccommon.cgi.request.MusicRequest
import com.tencent.qqmusicplayerprocess.network.CommonResponse
import com.tencent.qqmusicplayerprocess.network.OnResultListener

object StatisticsUploadManager {
    const val TAG = "StatisticsUploadManager"

    private val HOST_STAT = "stat.music.example/sdk"
    private val CGI_IMUSIC_TJ = RequestConfig("$HOST_STAT/fcgi-bin/sdk.fcg")

    /**
     * Lazy, so the device, channel and package lookups run on first access only and the same
     * instance serves every later call.
     */
    private val commonDelegate = lazy {
        Common(
                guid = ClientInfo.guid(),
                operator = ServiceRegistry.getInstance().getService(DeviceService::class.java).operatorName() ?: "",
                channelID = ClientInfo.channelId(),
                platformType = when (AppVariant.id()) {
                    1010 -> -1
                    1030 -> 1
                    1021 -> 2
                    1022 -> 3
                    1023 -> 4
                    else -> 0
                },
                osVer = Build.VERSION.RELEASE,
                appVer = MusicApplication.getInstance().packageManager.getPackageInfo(
                        MusicApplication.getInstance().packageName, 0)?.versionName ?: "",
                qua = AppRuntime.get().deviceInfo().qua()
        )
    }
    private val common2 by commonDelegate

    fun uploadStatistics(app: String, item: String, force: Boolean = true) {
        // The app is set before reporting so that the shared fields already carry it when the
        // sender serializes them.
        common2.updateApp(app)
        AppRuntime.get().getManager(StatisticsManager::class.java).report(item, force)
    }

    init {
        (AppRuntime.get().getConfig(StatisticsConfig::class.java) as StatisticsMapConfig).registerSender(object : StatisticsSender {
            override fun send(context: IModularContext, content: String, callback: StatisticsSender.Callback) {
                // Serialized on every send, so each post reflects the current app value.
                val common = GsonHelper.toJson(StatisticsParams(common2))
                // The serialized params carry a quoted placeholder that is swapped for the raw report content
                val postData = common.replace("\"${contentPlaceholder()}\"", content)
                Logger.i(TAG, "report data：\n$content")
                MusicRequest.createDefaultRequest(CGI_IMUSIC_TJ).normalRequest(postData).request(object : OnResultListener {
                    override fun onResult(response: CommonResponse?) {
                        // A null response or any status outside 200..299, such as 304, goes to
                        // onFail.
                        if (response != null && response.statusCode in 200..299) {
                            Logger.i(TAG, "report succeed")
                            callback.onSuccess()
                        } else {
                            Logger.i(TAG, "report fail")
                            callback.onFail()
                        }
                    }

                    override fun asBinder(): IBinder = null!!
                })
            }
        })
    }

}

package com.tencent.tme.platform.push.impl

import android.content.Context
import com.media.cyclone.Cyclone
import com.tencent.blackkey.common.frameworks.moduler.IManager
import com.tencent.blackkey.common.frameworks.runtime.IModularContext
import com.tencent.blackkey.common.frameworks.sp.persistent.PersistentString
import com.tencent.blackkey.common.log.Logger
import com.tencent.component.thirdpartypush.PushGlobal
import com.tencent.component.thirdpartypush.ThirdPartyPush

/**
 * The phone makers' push: the token each maker's service issued (by the push type codes
 * ThirdPartyPush uses), kept across starts, and bound to the app's push channel.
 */
class OemPushManager : IManager {
    lateinit var context: IModularContext

    private val sp by lazy { context.rootContext.getSharedPreferences("OemPushManager", Context.MODE_PRIVATE) }

    var xiaomiToken: String
        get() = token(1).get()
        set(value) = token(1).set(value)
    var huaweiToken: String
        get() = token(2).get()
        set(value) = token(2).set(value)
    var oppoToken: String
        get() = token(4).get()
        set(value) = token(4).set(value)
    var vivoToken: String
        get() = token(8).get()
        set(value) = token(8).set(value)

    private fun token(type: Int) = PersistentString("token_$type", sp, "")

    override fun onCreate(context: IModularContext) {
        this.context = context
    }

    override fun onDestroy(context: IModularContext) {
    }

    /**
     * Registers every token a maker's service has issued with the push channel.
     */
    fun bindPush() {
        listOf(xiaomiToken, huaweiToken, oppoToken, vivoToken)
                .filter { it.isNotEmpty() }
                .forEach {
                    Logger.i(TAG, "[bindPush] register token: $it")
                    Cyclone.adapter.wnsAdapter.registerPushToken(it)
                }
    }

    companion object {
        private const val TAG = "OemPushManager"

        @JvmStatic
        var isPushInitialized = false

        /**
         * Gives the phone makers' push code the application context it sends its intents from.
         */
        fun setup(context: Context) {
            PushGlobal.init(context, null)
            PushGlobal.markInitialized(true)
        }

        @JvmStatic
        fun stop() {
            if (isPushInitialized) {
                ThirdPartyPush.uninitPush()
                isPushInitialized = false
            }
        }
    }
}

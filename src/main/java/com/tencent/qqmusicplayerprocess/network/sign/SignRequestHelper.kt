/*
 * Signs a gzip request by passing its body and a custom string to a native calculator, then stores
 * the two result parts as the "sign" and "mask" params. When signing is skipped or fails, both
 * params are removed instead. The native side is initialized once, lazily, before the first
 * signature, with hasInit guarding that step across threads. Every early exit calls cancelSign, so
 * no sign from an earlier attempt stays on the request.
 */
package com.tencent.qqmusicplayerprocess.network.sign

import android.text.TextUtils
import com.media.cyclone.Cyclone
import com.tencent.qqmusic.modular.framework.encrypt.logic.MERJni
import com.tencent.qqmusic.module.common.transcode.Base64
import com.tencent.qqmusicplayerprocess.network.CgiRequest
import com.tencent.qqmusicplayerprocess.network.base.Request
import com.tencent.qqmusicplayerprocess.network.device.CommonParamPacker
import java.util.concurrent.atomic.AtomicBoolean

object SignRequestHelper {
    private const val TAG = "SignRequestHelper"

    /**
     * This flag is set only after initialize returns, so if initialize throws, the next call tries
     * again.
     */
    private val hasInit = AtomicBoolean(false)

    private fun nonEmpty(value: String?): String {
        if (TextUtils.isEmpty(value)) {
            // Null or empty values become the literal "null", so the custom string always keeps
            // its seven '&'-separated fields.
            return "null"
        }
        return value!!
    }

    @JvmStatic
    fun generate(req: Request, content: ByteArray?) {
        val requestInfo = req.requestInfo
        if (!requestInfo.gzip) {
            cancelSign(requestInfo)
            return
        }
        if (!Cyclone.config.signEnabled) {
            req.logInfo(TAG, "[generate] break by config")
            cancelSign(requestInfo)
            return
        }
        if (content == null || content.isEmpty()) {
            req.logInfo(TAG, "[generate] break by empty content")
            cancelSign(requestInfo)
            return
        }
        // 首次签名前初始化
        if (!hasInit.get()) {
            // Double-checked locking makes sure concurrent first calls initialize only once.
            synchronized(hasInit) {
                if (!hasInit.get()) {
                    MERJni.initialize()
                    hasInit.set(true)
                }
            }
        }
        req.logInfo(TAG, "[generate] start")

        // The fields are appId, appVersion, uin, uid, current millis, udid and "android"; with no
        // user this gives "A&V&null&null&T&null&android".
        val custom = arrayOf(
                Cyclone.env.appId.toString(), Cyclone.env.appVersion.toString(), nonEmpty(Cyclone.current.uin()),
                nonEmpty(Cyclone.current.uid()), System.currentTimeMillis().toString(),
                nonEmpty(CommonParamPacker.getInstance().pack(null)["udid"])
                , "android"
        ).joinToString("&")
        val customBytes = custom.toByteArray()
        val signResult = MERJni.calc(content, customBytes)

        // The native result is expected as "sign mask"; any parts after the second are ignored.
        val splitResults = signResult.split(" ")

        if (splitResults.size < 2) {
            req.logInfo(TAG, "[generate] size error")
            cancelSign(requestInfo)

            return
        }

        val sign = splitResults[0]
        val mask = splitResults[1]

        requestInfo.putParam("sign", sign)
        requestInfo.putParam("mask", mask)

        // The Base64 body is used only in the debug log.
        val base64 = Base64.encode(content)
        req.logDebug(
                TAG,
                "[generate] end, sign:$sign mask:$mask custom:$custom content:$base64"
        )
    }

    private fun cancelSign(requestInfo: CgiRequest) {
        requestInfo.removeParam("sign")
        requestInfo.removeParam("mask")
    }
}

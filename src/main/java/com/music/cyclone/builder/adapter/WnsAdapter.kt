package com.music.cyclone.builder.adapter

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.media.cyclone.Cyclone
import com.network.cyclone.builder.controller.ProcessController
import com.music.cyclone.builder.controller.base.SpValueProxy
import com.lordaren.cyclone.builder.controller.base.ValueProxy
import com.tencent.qqmusic.module.common.deviceinfo.PhoneModelUtil
import com.tencent.qqmusic.module.common.event.CallbackProxy
import com.tencent.qqmusicplayerprocess.network.CgiRequest
import com.tencent.qqmusicplayerprocess.network.base.RequestExecutor
import com.tencent.qqmusicplayerprocess.network.logging.NetLogger

/**
 * A light proxy for using wns
 */
open class WnsAdapter {

    /**
     * whether wns capture is enabled
     */
    open fun captureEnable(): Boolean {
        // By default only the main process captures; setCaptureEnable does nothing here, so
        // overriding it alone changes nothing.
        return ProcessController.isMain()
    }

    /**
     * set wns capture enable or not
     */
    open fun setCaptureEnable(enable: Boolean) {

    }

    /**
     * current wns id
     */
    open fun currentId(): Long {
        return wnsId.get()
    }

    /**
     * set qimei
     */
    open fun setQImei(qimei: String) {

    }

    /**
     * set host type
     */
    open fun setHostType(type: Int, ip: String, port: Int) {

    }

    /**
     * return the originCode of a wns code, with the offline offset removed
     */
    open fun fromWnsCode(wnsCode: Int): Int {
        // Strips the transport offset, then the offline offset only when the remainder exceeds it:
        // with defaults, 2100404 and 2000404 both give 404, while 2100000 stays 100000.
        val originCode = wnsCode - wnsCodeOffset
        return if (originCode > wnsOfflineOffset) {
            originCode - wnsOfflineOffset
        } else {
            originCode
        }
    }

    /**
     * return true if it's offline request
     */
    open fun isOfflineCode(originCode: Int): Boolean {
        return false
    }

    /**
     * return a specified code by [originCode]
     */
    open fun toWnsCode(originCode: Int): Int {
        // Adds only the transport offset, so fromWnsCode(toWnsCode(c)) returns c only for c up to
        // wnsOfflineOffset; with defaults 404 becomes 2000404.
        return wnsCodeOffset + originCode
    }

    /**
     * is a net error code or not
     */
    open fun isNetErrorCode(originCode: Int): Boolean {
        return false
    }

    /**
     * is oppo or not
     */
    open fun isOppoSeries(): Boolean {
        return PhoneModelUtil.isOppo()
    }

    /**
     * set context for init
     */
    open fun initContext(context: Context) {

    }

    /**
     * initialize the wns impl
     */
    open fun init() {

    }

    /**
     * return true if the request can go through wns
     *
     * @param args request args
     */
    open fun enable(args: CgiRequest): Boolean {
        // Checks run in order and the first failing one decides; each logs its reason against the
        // request id.
        if (TextUtils.isEmpty(args.baseUrl)) {
            NetLogger.infoWithRid(args.requestId, TAG, "[enable] false, empty wns url")
            return false
        } else if (!Cyclone.env.isMainProcess) {
            NetLogger.infoWithRid(args.requestId, TAG, "[enable] false, not main process")
            return false
        } else if (args.contentProvider != null) {
            NetLogger.infoWithRid(args.requestId, TAG, "[enable] false, content provider")
            return false
        } else {
            // don't make the request big!
            val length: Int
            val requestContent = args.content
            if (!TextUtils.isEmpty(requestContent)) {
                // Text content takes precedence over postData; if encoding throws, the length
                // counts as 0 and the request stays eligible.
                length = try {
                    requestContent!!.toByteArray().size
                } catch (e: Throwable) {
                    0
                }
            } else {
                length = args.postData?.size ?: 0
            }
            // The limit is strict: 500 * 1024 = 512000 bytes, so a body of exactly 512000 bytes is
            // refused.
            if (length < WNS_MAX_REQUEST_SIZE) {
                NetLogger.infoWithRid(args.requestId, TAG, "[enable] true")
                return true
            } else {
                NetLogger.infoWithRid(args.requestId, TAG, "[enable] false, length=" + length)
            }
        }
        return false
    }

    /**
     * register push token
     *
     * @param token the push token
     */
    open fun registerPushToken(token: String) {
    }

    /**
     * handle push message if necessary
     */
    open fun onWnsPushReceive(intent: Intent): List<String>? {
        return null
    }

    /**
     * Callback for some additional monitoring
     */
    @JvmField
    val monitor = CallbackProxy<Any>()

    /**
     * create wns requestExecutor
     */
    open fun createRequestExecutor(): RequestExecutor? {
        return null
    }

    @JvmField
    var initConfig: WnsInitConfig = WnsInitConfig()

    @JvmField
    var wnsCodeOffset: Int = 2000000

    @JvmField
    var wnsOfflineOffset: Int = 100000

    /**
     * Backed by SpValueProxy under SP_KEY_WID_CACHE; currentId reads it on every call.
     */
    @JvmField
    var wnsId: ValueProxy<Long> = SpValueProxy(SP_KEY_WID_CACHE)

    @JvmField
    var sessionUpdateTime: Long = 10L

    /**
     * Defaults to Int.MAX_VALUE widened to Long, not Long.MAX_VALUE.
     */
    @JvmField
    var disableCount: Long = Int.MAX_VALUE.toLong()

    companion object {
        private const val SP_KEY_WID_CACHE = "SP_KEY_WID_CACHE"
        private const val WNS_MAX_REQUEST_SIZE = 500 * 1024
        private const val TAG = "WnsAdapter"
    }
}

/*
 * Buffers recorded PCM audio chunks in memory and sends the buffered audio, Base64-encoded, as one
 * network request for cover-version recognition, reporting a result list and an error code through
 * a callback. onRecording copies each chunk and appends it on a single-thread dispatcher under the
 * object's lock. reset, which stopRecognize calls, raises a generation counter so that chunks
 * queued before the reset are dropped instead of landing in the new buffer. recognizeCoverVersion
 * starts on the main dispatcher and builds and submits the request on the IO dispatcher through a
 * suspending wrapper around RequestDispatcher. Each branch ends in the callback, and an uncaught
 * exception reports -1.
 */
package com.tencent.qqmusicrecognition.recognize

import android.util.Base64
import com.tencent.blackkey.utils.NetworkUtils
import com.tencent.blackkey.common.log.Logger
import com.tencent.qqmusiccommon.util.parser.JsonHelper
import com.tencent.qqmusicplayerprocess.network.CommonResponse
import com.tencent.qqmusicplayerprocess.network.OnResultListener
import com.tencent.qqmusicplayerprocess.network.RequestArgs
import com.tencent.qqmusicplayerprocess.network.RequestDispatcher
import com.tencent.qqmusicrecognition.bussiness.login.account.OpenIdUserManager
import java.io.ByteArrayOutputStream
import java.util.concurrent.Executors
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object CoverRecognizer {

    private const val TAG = "CoverRecognizer"
    private var sessionId = 0L
    /**
     * The array is rebuilt on each append, and cachedPCMSize counts the bytes written so far;
     * appendCachedPcmData and reset keep the two equal to the array length.
     */
    private var cachedPCMData: ByteArray? = null
    private var cachedPCMSize = 0
    private var running = false
    /**
     * Read without the lock when a chunk is queued and compared again under the lock when the
     * chunk runs. For example, a chunk queued at generation 4 is skipped if stopRecognize raises
     * the value to 5 before it runs.
     */
    @Volatile
    private var appendGeneration = 0
    private val appendDispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()

    /**
     * Copies the old valid bytes and then the first size bytes of pcmData into a new array, so
     * each append costs the whole buffer length. For example, 3200 cached bytes plus 640 new bytes
     * give a 3840-byte array and cachedPCMSize 3840. Its caller holds the object's lock.
     */
    private fun appendCachedPcmData(pcmData: ByteArray, size: Int) {
        val outputStream = ByteArrayOutputStream()
        cachedPCMData?.let {
            outputStream.write(it, 0, cachedPCMSize)
        }
        outputStream.write(pcmData, 0, size)
        cachedPCMData = outputStream.toByteArray()
        cachedPCMSize += size
    }

    fun onRecording(audioData: ByteArray, size: Int) {
        val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
            Logger.e("$TAG", "onRecording failed.", throwable)
        }
        // Each chunk is appended in its own coroutine on a single-thread dispatcher. A failure is only
        // logged, so that chunk is dropped without reaching the caller.
        val chunk = audioData.copyOf(size)
        val generation = appendGeneration
        CoroutineScope(appendDispatcher + exceptionHandler).launch {
            // This is the same monitor that @Synchronized on reset uses, so the generation check
            // and the append cannot interleave with a reset.
            synchronized(this@CoverRecognizer) {
                if (generation == appendGeneration) {
                    appendCachedPcmData(chunk, size)
                }
            }
        }
    }

    fun stopRecognize() {
        Logger.d("$TAG", "stopRecognize")
        reset()
        running = false
    }

    @Synchronized
    private fun reset() {
        appendGeneration++
        cachedPCMData = null
        cachedPCMSize = 0
    }

    /**
     * 翻唱识别
     */
    fun recognizeCoverVersion(callback: (recognizeResults: List<RecognizeResult>?, errorCode: Int) -> Unit) {

        Logger.d("$TAG", "call recognizeCoverVersion")

        val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
            Logger.e("$TAG", "cover recognize failed.", throwable)
            notifyCoverResult(callback, null, -1)
        }

        // The exception handler turns any uncaught failure into a -1 callback, and the normal
        // paths resume on the main dispatcher after withContext, so their callback runs there.
        CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate + exceptionHandler).launch {
            var recognizeResults: List<RecognizeResult>? = null
            var returnCode = 0

            if (!NetworkUtils.isNetworkAvailable()) {
                notifyCoverResult(callback, recognizeResults, -10601)
                return@launch
            }

            // A null snapshot means nothing has been appended since the last reset, which is
            // reported as a null list with code 0.
            val pcmData = cachedPCMData
            if (pcmData == null) {
                notifyCoverResult(callback, recognizeResults, returnCode)
            } else {
                Logger.d("$TAG", "send cover recognize request, pcmDataSize = ${pcmData.size}")

                val response = withContext(Dispatchers.IO) {
                    // Flag 0 is Base64.DEFAULT, so the encoded body includes padding and line
                    // breaks.
                    val encodedData = Base64.encode(pcmData, 0)
                    // The sessionId on the right resolves to the object's property, since a local
                    // cannot be used in its own initializer.
                    val sessionId = sessionId.toString()
                    val requestArgs = RequestArgs(
                            RecognizeRequestFactory.getHummingCgi(sessionId, 1, 2)
                    ).apply {
                        postData = encodedData
                    }

                    val uin = OpenIdUserManager.getUin()
                    val openId = OpenIdUserManager.getOpenID()
                    val openToken = OpenIdUserManager.getOpenToken()
                    val deviceId = "uin=$uin; ct=3003; cv=2000102; recognizetype=1"

                    val args = requestArgs
                            .putParam("Cookie", deviceId)
                            .putParam("AppId", "85")
                            .putParam("OpenId", openId)
                            .putParam("OpenToken", openToken)
                            .apply {
                                priority = 3
                                cid = 999
                            }

                    sendRequestArgs(args)
                }
                // For example, errorCode 0 with an unparsable body or an empty result list gives a
                // null list with code 0, a null response gives -1, and a nonzero errorCode is
                // passed through unchanged.
                if (response != null && response.errorCode == 0) {
                    val recognizeResponse = JsonHelper.fromJsonBytes(response.responseData, RecognizeResponse::class.java)
                    if (recognizeResponse == null) {
                        Logger.e("$TAG", "翻唱识别结果解析错误")
                        returnCode = response.errorCode
                    } else {
                        Logger.d("$TAG", "请求翻唱结果返回，ret = $recognizeResponse")
                        val buildRecognizeResults = RecognizeResultBuilder.toRecognizeResults(
                                ret = recognizeResponse,
                                recordingStart = 0,
                                isHumming = false,
                                isCover = true
                        )
                        if (buildRecognizeResults.isNotEmpty()) {
                            recognizeResults = buildRecognizeResults
                        } else {
                            returnCode = response.errorCode
                        }
                    }
                } else {
                    returnCode = response?.errorCode ?: -1
                }
                notifyCoverResult(callback, recognizeResults, returnCode)
            }
        }
    }


    /**
     * Bridges the listener-based dispatcher to a suspend call. The coroutine resumes with whatever
     * onResult delivers, including null, and stays suspended until onResult is called.
     */
    private suspend fun sendRequestArgs(request: RequestArgs): CommonResponse? {
        return suspendCoroutine { continuation ->
            RequestDispatcher.submit(request, object : OnResultListener.Stub() {
                override fun onResult(response: CommonResponse?) {
                    continuation.resume(response)
                }

            })
        }
    }

    /**
     * Every outcome of recognizeCoverVersion reaches the caller through this method, including the
     * exception handler's -1.
     */
    private fun notifyCoverResult(
            callback: (recognizeResults: List<RecognizeResult>?, errorCode: Int) -> Unit,
            recognizeResults: List<RecognizeResult>?,
            returnCode: Int
    ) {
        callback(recognizeResults, returnCode)
    }
}

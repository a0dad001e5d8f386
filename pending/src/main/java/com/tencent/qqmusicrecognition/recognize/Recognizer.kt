package com.tencent.qqmusicrecognition.recognize

import java.security.InvalidKeyException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.SecretKeySpec

import kotlin.math.abs
import kotlin.math.log10

import com.tencent.blackkey.common.log.Logger
import com.tencent.base.network.NetworkUtils
import com.tencent.qqmusiccommon.appconfig.Cgi
import com.tencent.qqmusicplayerprocess.network.RequestArgs

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.UnicastSubject

object Recognizer {

    private const val TAG = "Recognizer"

    const val TYPE_MUSIC = 0
    const val TYPE_HUMMING = 1

    const val ACT_SEND_FINAL = 100
    const val ACT_RESET = 101
    const val ACT_FEATURE = 102
    const val ACT_PROCESS = 103
    const val ACT_RETRY = 104
    const val ACT_RECOGNIZE = 105
    const val ACT_INIT = 106
    const val ACT_SEND = 107
    const val ACT_TIMEOUT = 108

    const val ERR_FEATURE_TYPE = -10301
    const val ERR_NO_NETWORK = -10302
    const val ERR_PACKAGE_NO_FOUND = -10601
    const val ERR_ZERO_FEATURE = -10801

    private const val KEY_VERSION = "v"
    private const val KEY_SOURCE = "source"
    private const val KEY_TIME = "time"
    private const val KEY_VERI_STR = "veri_str"
    private const val KEY_CMD = "cmd"
    private const val KEY_INFO = "info"
    private const val KEY_TYPE = "type"
    private const val KEY_SESSION_ID = "session_id"
    private const val FEATURE_TYPE = "feature_type"

    private const val RETRY_SESSION = "RETRY_SESSION_ID"

    private const val KEY_CONFIDENCE = "confidence"

    private const val VAL_CMD_RECOGNIZE = "1"
    private const val VAL_TYPE_NONE = "0"
    private const val SOURCE = "spr_example_android"

    private val ENCRYPT_KEY = "YOUR_16BYTE_KEY_".toByteArray()
    private const val SECRET = "YOUR_SECRET"
    private val PROCESS_LOCK = Object()

    private var recognizeType = TYPE_MUSIC
    private var noNetwork = false

    private var rType = -1
    private var sendCount = 0
    private var sessionId = 0L
    private var extraInfo: String? = null


    private var modelPath = ""
    private val fType = IntArray(1)
    private val fSize = IntArray(1)
    private val fProb = FloatArray(1)
    private val fData = ByteArray(10 * 1024)
    private val rSdk = RNative()
    private val recorder = Recorder(8000, 16, 2)
    private val listeners = arrayListOf<RecognizeListener>()
    private val requestMap = hashMapOf<Int, Disposable>()
    private val requestList = arrayListOf<Int>()
    private val recognizing = AtomicBoolean(false)
    private val returnCount = AtomicInteger(0)
    private var latestError = RxError(0, 0, "")
    private var totalSize = 0
    private var processSize = 0
    private var mIsBackground = true
    private var processSubject: UnicastSubject<AudioPackage> = UnicastSubject.create<AudioPackage>()
    private var processSubscription: Disposable? = null
    private val resultListener = object {
        fun onResponse(results: ArrayList<RecognizeResult>?) {
            returnCount.incrementAndGet()
            if (results != null) {
                dispatchResults(results)
            } else if (isSendOver()) {
                onError(ACT_SEND_FINAL, ERR_ZERO_FEATURE)
            }
        }
    }

    init {
        recorder.setListener { data ->
            onRecording(calculateVolume(data))
            processSubject.onNext(AudioPackage(data))
        }
    }

    private fun isSendOver(): Boolean {
        return if (TYPE_HUMMING == recognizeType) {
            sendCount >= 2
        } else {
            sendCount >= 5
        }
    }

    private fun isSendPoint(): Boolean {
        val duration = (totalSize / 16000.0)
        return if (TYPE_HUMMING == recognizeType) {
            (sendCount == 0 && duration >= 12) || (sendCount == 1 && duration >= 3)
        } else {
            duration >= 3
        }
    }

    private fun nativeInit(): Observable<Unit> {
        return Observable.create<Unit> { sbr ->
            synchronized(PROCESS_LOCK) {
                rType = rSdk.init(modelPath)
            }
            if (rType == 0) {
                sbr.onNext(Unit)
            } else {
                recognizing.set(false)
                onError(ACT_INIT, rType, "")
            }
            sbr.onComplete()
        }
    }

    private fun onRecordStop() {
        Observable.fromArray(listeners).subscribeOn(RecognizeScheduler.scheduler()).subscribe { list ->
            list.forEach { it.onRecordStop() }
        }
    }

    private fun createProcessObservable(): Observable<ByteArray> {
        return Observable.create<ByteArray> { sbr ->
            synchronized(PROCESS_LOCK) {
                if (fSize[0] > 0) {
                    sbr.onNext(prepareFeature(fData, totalSize / 16000.0, fType[0], fProb[0], recognizeType))
                }
            }
            sbr.onComplete()
        }
    }

    private fun subscribePipeline() {
        resetState()
        processSubscription = processSubject.observeOn(RecognizeScheduler.scheduler())
            .filter { recognizing.get() }
            .concatMap { processAudioPackage(it) }
            .observeOn(RecognizeScheduler.scheduler())
            .filter { isSendPoint() && !isSendOver() }
            .flatMap { createProcessObservable() }
            .filter { it.isNotEmpty() }
            .observeOn(RecognizeScheduler.scheduler())
            .flatMap { processAudio(it) }
            .subscribe(
                { send(it) },
                {
                    recognizing.set(false)
                    onError(ACT_PROCESS, -1, it.toString())
                },
                {
                    recognizing.set(false)
                    onRecordStop()
                }
            )
    }

    private fun resetState() {
        Logger.info(TAG, "[reset]")
        sendCount = 0
        processSize = 0
        totalSize = 0
        mIsBackground = true
        returnCount.set(0)
        processSubject = UnicastSubject.create()
        val ret = rSdk.reset()
        if (ret != 0) {
            onError(ACT_RESET, ret)
        }
    }

    /**
     * 识别歌曲
     * 外部直接调用到的方法
     */
    @Synchronized
    fun recognizeMusic() {
        startRecognize(TYPE_MUSIC)
    }

    @Synchronized
    fun stopRecognize(){
        Logger.info(TAG, "[stopRecognize]")
        processSubject.onComplete()
        processSubscription?.dispose()
        recorder.stop()
    }

    private fun getExtraInfo(): String {
        return if (extraInfo == null) {
            ""
        } else {
            ",$extraInfo"
        }
    }

    /**
     * 识别哼唱
     * 外部直接调用到的方法
     */
    @Synchronized
    fun recognizeHumming() {
        startRecognize(TYPE_HUMMING)
    }

    private fun md5(sourceStr: String): String {
        val result = StringBuilder()
        try {
            val md: MessageDigest = MessageDigest.getInstance("MD5")
            val b: ByteArray = md.digest(sourceStr.toByteArray())
            var i: Int
            for (offset in b.indices) {
                i = b[offset].toInt()
                if (i < 0) i += 256
                if (i < 16) result.append("0")
                result.append(Integer.toHexString(i))
            }
        } catch (e: Exception) {
            Logger.exception(TAG, "[md5] ", e)
        }
        return result.toString()
    }

    fun setModelPath(path: String){
        modelPath = path
    }

    fun addRecognizeListener(listener: RecognizeListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun removeRecognizeListener(listener: RecognizeListener) {
        listeners.remove(listener)
    }

    /**
     * @param recognizeType 0(歌曲音频) / 1(哼唱)
     */
    @Synchronized
    fun startRecognize(recognizeType: Int) {
        Logger.info(TAG, "[startRecognize]")
        this.recognizeType = if (recognizeType == TYPE_HUMMING) {
            TYPE_HUMMING
        } else {
            TYPE_MUSIC
        }

        if (!recognizing.getAndSet(true)) {
            sessionId = System.currentTimeMillis()

            recorder.start()
            nativeInit()
                .subscribeOn(RecognizeScheduler.scheduler())
                .observeOn(RecognizeScheduler.scheduler())
                .subscribe(
                    { subscribePipeline() },
                    {
                        recognizing.set(false)
                        onError(ACT_INIT, -1, it.toString())
                    },
                    { Logger.info(TAG, "[nativeInit] complete") }
                )
        } else {
            onError(ACT_RETRY, -1)
        }
    }

    /**
     * 设置识别请求的extraInfo参数
     */
    fun setExtraInfo(info: String) {
        this.extraInfo = info
    }

    /**
     * 主动调用，获取最后一次的error
     */
    fun getLatestError(): RxError {
        return latestError
    }

    private fun processAudioPackage(pkg: AudioPackage): Observable<Unit?> {
        return Observable.create<Unit?> { sbr ->
            synchronized(PROCESS_LOCK) {
                val ret = rSdk.process(pkg.data, fType, fSize, fData, fProb)
                if (ret != 0) {
                    onError(ACT_PROCESS, ret)
                } else {
                    processSize += pkg.data.size / 2
                    totalSize += pkg.data.size / 2
                    sbr.onNext(Unit)
                }
            }
            sbr.onComplete()
        }
    }

    @Throws(
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    private fun prepareFeature(
        fData: ByteArray,
        duration: Double,
        type: Int,
        percent: Float,
        recordType: Int
    ): ByteArray {
        val version = IntArray(1)
        rSdk.getVersion(version)

        val timestamp = System.currentTimeMillis()
        val sign = md5(StringBuilder(SOURCE).append(SECRET).append(timestamp).toString())

        val pref = StringBuilder().apply {
            append("$KEY_VERSION=")
            append(version[0])
            append('&')
            append("$KEY_SOURCE=$SOURCE&")
            append("$KEY_TIME=")
            append(timestamp)
            append('&')
            append("$KEY_VERI_STR=")
            append(sign)
            append('&')
            append("$KEY_CMD=$VAL_CMD_RECOGNIZE&")
            append("$KEY_INFO=")
            append(duration)
            append(',')
            append(fSize[0])
            append(getExtraInfo())
            append('&')
            append("$KEY_TYPE=$VAL_TYPE_NONE&")
            append("$KEY_SESSION_ID=")
            append(sessionId)
            append("$FEATURE_TYPE=")
            append(type + 1)
            append('&')
            append("$KEY_CONFIDENCE=")
            append(percent)
            append('\u0000')
        }.toString()

        Logger.info(TAG, "[prepareFeature] $pref")
        val prefBytes = pref.toByteArray()
        val postBytes = prefBytes.copyOf(prefBytes.size + fSize[0])
        System.arraycopy(fData, 0, postBytes, prefBytes.size, fSize[0])
        return encrypt(ENCRYPT_KEY, postBytes)
    }

    fun getHummingCgi(sessionId: String, iRecognizetype: Int): Cgi?{
        return Cgi("humming.example/humming/search" + "?sessionid=" + sessionId + "&recognizetype=" + iRecognizetype,
            "backup.example/humming/search" + "?sessionid=" + sessionId + "&recognizetype=" + iRecognizetype).setFlag(-1)
    }

    private fun processAudio(buff: ByteArray, isFinish: Boolean = false, requestCount: Long = 0L): Observable<RequestArgs> {
        return Observable.create<RequestArgs> { sbr ->
            val id = if (requestCount != 0L) requestCount else sessionId
            val cgi = getHummingCgi(id.toString(), recognizeType)
            if (cgi != null) {
                sbr.onNext(RequestArgs(cgi, buff, isFinish))
            }
            sbr.onComplete()
        }
    }

    private fun send(h: RequestArgs) {
        if (NetworkUtils.isNetworkAvailable()) {
            mIsBackground = false
            val c = Observable.interval(0L, 3L, TimeUnit.SECONDS)
                .takeWhile { recognizing.get() }
                .map { h.requestId }
                .filter { !requestList.contains(it) }
                .subscribe(
                    { requestList.add(it) },
                    { Logger.exception(TAG, "[send] ", it) },
                    { Logger.info(TAG, "[send] complete") }
                )
            requestMap[h.requestId] = c
        }else{
            Logger.info(TAG, "[send] network not available")
            sendCount++
            resultListener.onResponse(null)
        }
        Logger.info(TAG, "[send] sendCount=$sendCount")
    }

    private fun calculateVolume(data: ByteArray): Double {
        var sum = 0.0
        // 16 位小端 PCM：奇数下标为高字节
        data.indices.filter { it % 2 == 1 }.forEach {
            sum += abs((data[it].toInt() shl 8) or (data[it - 1].toInt() and 0xff))
        }
        return log10(sum / data.size / 2 + 1) * 20
    }

    @Throws(
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    private fun encrypt(key: ByteArray, data: ByteArray): ByteArray {
        val spec = SecretKeySpec(key, "AES")
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, spec)
        return cipher.doFinal(data)
    }

    private fun onRecording(volume: Double) {
        Observable.fromArray(listeners).subscribeOn(RecognizeScheduler.scheduler()).subscribe { list ->
            list.forEach { it.onRecording(volume) }
        }
    }

    private fun onError(action: Int, code: Int = 0, msg: String = "") {
        Logger.error(TAG, "[onError] action=$action,code=$code,msg=$msg")
        if (action == ACT_SEND_FINAL || action == 1 || action == 2) {
            stopRecognize()
        }
        latestError = RxError(action, code, msg)
        Observable.fromArray(listeners).subscribeOn(RecognizeScheduler.scheduler()).subscribe { list ->
            list.forEach { it.onError(action, code, msg) }
        }
    }

    private fun dispatchResults(results: ArrayList<RecognizeResult>) {
        Observable.fromArray(listeners).subscribeOn(RecognizeScheduler.scheduler()).subscribe { list ->
            list.forEach { it.onResult(results) }
        }
    }

    private fun getTypeByBackground(isBackground: Boolean) {}
}

/*
 * Runs one audio-recognition session at a time as a process-wide singleton. startRecognize sets
 * the type, stamps a session id from the clock, starts the recorder and runs native init. A second
 * start while a session runs only reports ACT_RETRY. subscribePipeline carries packages pushed
 * into processSubject through a chain gated by the recognizing flag and isSendOver, ending in
 * requests handed to send. Each request body is a signed query-string prefix plus the feature
 * bytes, AES-encrypted, and results and errors fan out to listeners on RecognizeScheduler.
 * sendCount, totalSize and returnCount are shared mutable state that resetState zeroes before each
 * pipeline subscription.
 */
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
import com.media.cyclone.Cyclone
import com.tencent.blackkey.utils.NetworkUtils
import com.tencent.qqmusiccommon.cgiconfig.CgiUrl
import com.tencent.qqmusicplayerprocess.network.CgiRequest

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.UnicastSubject

object Recognizer {

    private const val TAG = "Recognizer"

    /**
     * startRecognize maps any value other than TYPE_HUMMING to TYPE_MUSIC.
     */
    const val TYPE_MUSIC = 0
    const val TYPE_HUMMING = 1

    /**
     * Action codes name the failing step and become RxError.action; onError also stops the session
     * for ACT_SEND_FINAL and for raw actions 1 and 2.
     */
    const val ACT_SEND_FINAL = 100
    const val ACT_RESET = 101
    const val ACT_FEATURE = 102
    const val ACT_PROCESS = 103
    const val ACT_RETRY = 104
    const val ACT_RECOGNIZE = 105
    const val ACT_INIT = 106
    const val ACT_SEND = 107
    const val ACT_TIMEOUT = 108

    /**
     * Sub-codes for RxError; ERR_ZERO_FEATURE is the one raised here, when a null response arrives
     * after the last allowed send.
     */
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

    /**
     * SecretKeySpec for AES needs a byte length of 16, 24 or 32, or cipher.init throws
     * InvalidKeyException.
     */
    private val ENCRYPT_KEY = "YOUR_16BYTE_KEY_".toByteArray()
    /**
     * Hashed between SOURCE and the timestamp to form veri_str in prepareFeature.
     */
    private const val SECRET = "YOUR_SECRET"
    internal val PROCESS_LOCK = Object()

    internal var recognizeType = TYPE_MUSIC
    internal var noNetwork = false

    internal var rType = -1
    /**
     * Incremented by send on both network branches; isSendOver and isSendPoint decide on it.
     */
    internal var sendCount = 0
    /**
     * Set from System.currentTimeMillis only when a new session starts; sent as session_id.
     */
    internal var sessionId = 0L
    private var extraInfo: String? = null


    internal var modelPath = ""
    /**
     * One-element arrays act as out-parameters; fSize[0] is the count of valid bytes in fData, and
     * prepareFeature copies only that many.
     */
    internal val fType = IntArray(1)
    internal val fSize = IntArray(1)
    internal val fProb = FloatArray(1)
    internal val fData = ByteArray(10 * 1024)
    internal val rSdk = RecognizeNative()
    internal val recorder = Recorder(8000, 16, 2)
    private val listeners = arrayListOf<RecognizeListener>()
    /**
     * Maps a request id to the polling Disposable created in send; a later send with the same id
     * replaces the entry.
     */
    internal val requestMap = hashMapOf<Int, Disposable>()
    private val requestList = arrayListOf<Int>()
    /**
     * Set by startRecognize's getAndSet, cleared on stop, errors and pipeline completion; the
     * pipeline filters and send's interval stop once it is false.
     */
    internal val recognizing = AtomicBoolean(false)
    internal val returnCount = AtomicInteger(0)
    private var latestError = RxError(0, 0, "")
    internal var totalSize = 0
    internal var processSize = 0
    /**
     * True after resetState and false once any request has gone out over the network.
     */
    internal var mIsBackground = true
    /**
     * A UnicastSubject accepts a single observer, so resetState swaps in a fresh one before every
     * subscription.
     */
    internal var processSubject: UnicastSubject<AudioPackage> = UnicastSubject.create<AudioPackage>()
    private var processSubscription: Disposable? = null
    /**
     * Here it is reached only from send's no-network branch; a null result after the last allowed
     * send stops the session through ACT_SEND_FINAL.
     */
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
        // Runs once, when the object is first touched, so the recorder listener is registered
        // before any start.
        recorder.setListener(RecorderListenerSetup)
    }

    /**
     * Humming allows at most 2 sends and music 5; once reached, the pipeline drops further
     * packages.
     */
    internal fun isSendOver(): Boolean {
        return if (TYPE_HUMMING == recognizeType) {
            sendCount >= 2
        } else {
            sendCount >= 5
        }
    }

    /**
     * For example, totalSize 48000 gives 3.0, a music send point at any count; humming needs 12.0
     * (totalSize 192000) for the first send and 3.0 for the second, and is never a send point once
     * sendCount is 2.
     */
    internal fun isSendPoint(): Boolean {
        val duration = (totalSize / 16000.0)
        return if (TYPE_HUMMING == recognizeType) {
            (sendCount == 0 && duration >= 12) || (sendCount == 1 && duration >= 3)
        } else {
            duration >= 3
        }
    }

    private fun nativeInit(): Observable<Unit> {
        return Observable.create(CompletionSubscriber)
    }

    internal fun onRecordStop() {
        // fromArray on one list emits that list as a single item, so each listener is called on
        // the scheduler thread in order.
        Observable.fromArray(listeners).subscribeOn(RecognizeScheduler.scheduler()).subscribe { list ->
            list.forEach { it.onRecordEnd() }
        }
    }

    internal fun createProcessObservable(): Observable<ByteArray> {
        return Observable.create(FeaturePreparer)
    }

    internal fun subscribePipeline() {
        // Must run first: it replaces processSubject, so subscribing before it would attach to the
        // old subject.
        resetState()
        processSubscription = processSubject.observeOn(RecognizeScheduler.scheduler())
            .filter { recognizing.get() }
            .concatMap(PackageMapper)
            .observeOn(RecognizeScheduler.scheduler())
            .filter(RecognizingPredicate)
            .filter { !isSendOver() }
            .flatMap(FeatureSource)
            .filter { it.isNotEmpty() }
            .observeOn(RecognizeScheduler.scheduler())
            .flatMap(RequestMapper)
            .doOnNext(RequestSubmitter)
            .doOnComplete(CompletionLogger)
            .subscribe(
                ConditionalStopConsumer,
                {
                    // A RecognizeException carries its own action and code; any other error is
                    // reported as ACT_PROCESS with -1 and its text.
                    ErrorLogger.accept(it)
                    recognizing.set(false)
                    if (it is RecognizeException) {
                        onError(it.code, it.subCode, it.message ?: "")
                    } else {
                        onError(ACT_PROCESS, -1, it.toString())
                    }
                },
                {
                    // Normal completion also ends the session and tells listeners recording ended.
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
        // A non-zero native reset is reported as ACT_RESET with that code, which does not stop the
        // session.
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
        // Completes the subject, disposes the pipeline, stops the recorder, then clears the flag
        // so the next start is accepted.
        processSubject.onComplete()
        processSubscription?.dispose()
        recorder.stop()
        // stopped now: a start right after this one is a new recognition, not a retry
        recognizing.set(false)
    }

    /**
     * The leading comma lets extraInfo trail the info field, e.g. "abc" gives info=3.0,512,abc.
     */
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
            // Each byte becomes 0..255 and is zero-padded to two hex digits, giving 32 lowercase
            // characters: byte -1 gives "ff", byte 10 gives "0a". On an exception it returns
            // whatever was appended, often "".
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

    /** When the current recognition started: its session id is that time. */
    fun getStartTime(): Long = sessionId

    fun setModelPath(path: String){
        modelPath = path
    }

    fun addRecognizeListener(listener: RecognizeListener) {
        // Duplicates are ignored so each listener is notified once per event.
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
        // This assignment happens even when the ACT_RETRY branch below is taken.
        this.recognizeType = if (recognizeType == TYPE_HUMMING) {
            TYPE_HUMMING
        } else {
            TYPE_MUSIC
        }

        // getAndSet tests and sets in one atomic step, so two concurrent starts cannot both begin
        // a session.
        if (!recognizing.getAndSet(true)) {
            sessionId = System.currentTimeMillis()

            recorder.start()
            nativeInit()
                .subscribeOn(RecognizeScheduler.scheduler())
                .observeOn(RecognizeScheduler.scheduler())
                .subscribe(
                    { },
                    {
                        // Init failure undoes the start: flag cleared and recorder stopped before
                        // reporting.
                        recognizing.set(false)
                        recorder.stop()
                        if (it is RecognizeException) {
                            onError(it.code, it.subCode, it.message ?: "")
                        } else {
                            onError(ACT_INIT, -1, it.toString())
                        }
                    },
                    FinishRunnable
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

    internal fun processAudioPackage(pkg: AudioPackage): Observable<Unit> {
        return Observable.create(AudioAppender(pkg))
    }

    @Throws(
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    /**
     * The fData parameter shadows the field, but the copied length still comes from fSize[0].
     */
    internal fun prepareFeature(
        fData: ByteArray,
        duration: Double,
        type: Int,
        percent: Float,
        recordType: Int
    ): ByteArray {
        val version = IntArray(1)
        rSdk.getQAFPVersion(version)

        val timestamp = System.currentTimeMillis()
        val sign = md5(StringBuilder(SOURCE).append(SECRET).append(timestamp).toString())

        // Produces
        // v=…&source=…&time=…&veri_str=…&cmd=1&info=duration,size[,extra]&type=0&session_id=…&feature_type=type+1&confidence=…;
        // type 0 is sent as feature_type=1.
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
            append('&')
            append("$FEATURE_TYPE=")
            append(type + 1)
            append('&')
            append("$KEY_CONFIDENCE=")
            append(percent)
            // The NUL byte ends the text prefix before the binary feature bytes in the same
            // buffer.
            append('\u0000')
        }.toString()

        Logger.info(TAG, "[prepareFeature] $pref")
        // Kotlin's toByteArray encodes as UTF-8.
        val prefBytes = pref.toByteArray()
        // copyOf zero-fills the tail, which arraycopy then overwrites; fSize[0] larger than fData
        // makes arraycopy throw IndexOutOfBoundsException.
        val postBytes = prefBytes.copyOf(prefBytes.size + fSize[0])
        System.arraycopy(fData, 0, postBytes, prefBytes.size, fSize[0])
        return encrypt(ENCRYPT_KEY, postBytes)
    }

    // The recognition server is on the network layer's server (a setting); -1: the answer is not framed.
    fun getHummingCgi(sessionId: String, iRecognizetype: Int): CgiUrl {
        return CgiUrl("", Cyclone.config.server + "/humming/search" + "?sessionid=" + sessionId + "&recognizetype=" + iRecognizetype).setRetryCount(-1)
    }

    internal fun processAudio(buff: ByteArray, isFinish: Boolean = false, requestCount: Long = 0L): Observable<CgiRequest> {
        return Observable.create(RequestArgsBuilder(buff, requestCount, isFinish))
    }

    /**
     * Both branches count a send, so isSendOver advances even when nothing reaches the network.
     */
    internal fun send(h: CgiRequest) {
        if (NetworkUtils.isNetworkAvailable()) {
            mIsBackground = false
            sendCount++
            h.send(ResultListener())
            // Ticks at once, then every 3 seconds, until recognizing is false; the filter records
            // each request id in requestList only once.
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
            // The null response still increments returnCount and, on the last allowed send, raises
            // ERR_ZERO_FEATURE.
            sendCount++
            resultListener.onResponse(null)
        }
        Logger.info(TAG, "[send] sendCount=$sendCount")
    }

    internal fun calculateVolume(data: ByteArray): Double {
        var sum = 0.0
        // 16 位小端 PCM：奇数下标为高字节
        data.indices.filter { it % 2 == 1 }.forEach {
            // The signed high byte keeps the sample's sign and the low byte is masked to 0..255:
            // bytes 0x00,0xFF give -256, whose absolute value is 256.
            sum += abs((data[it].toInt() shl 8) or (data[it - 1].toInt() and 0xff))
        }
        // Example: [0x00,0x01,0x00,0xFF] sums 512; 512/4/2 = 64; log10(65)*20 ≈ 36.3. The +1 makes
        // silence 0, and an empty array gives NaN.
        return log10(sum / data.size / 2 + 1) * 20
    }

    @Throws(
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    /**
     * PKCS5 padding rounds the output up to the next multiple of 16: 100 bytes become 112, and 112
     * become 128.
     */
    private fun encrypt(key: ByteArray, data: ByteArray): ByteArray {
        val spec = SecretKeySpec(key, "AES")
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, spec)
        return cipher.doFinal(data)
    }

    internal fun onRecording(volume: Double) {
        Observable.fromArray(listeners).subscribeOn(RecognizeScheduler.scheduler()).subscribe { list ->
            list.forEach { it.onVolumeChanged(volume) }
        }
    }

    internal fun onError(action: Int, code: Int = 0, msg: String = "") {
        Logger.error(TAG, "[onError] action=$action,code=$code,msg=$msg")
        // stopRecognize runs before latestError is set, so listeners and getLatestError see the
        // error after the session has stopped.
        if (action == ACT_SEND_FINAL || action == 1 || action == 2) {
            stopRecognize()
        }
        latestError = RxError(action, code, msg)
        Observable.fromArray(listeners).subscribeOn(RecognizeScheduler.scheduler()).subscribe(ErrorNotifier(action, code, msg))
    }

    internal fun dispatchResults(results: ArrayList<RecognizeResult>) {
        // Listeners receive the results on the scheduler thread, not the caller's.
        Observable.fromArray(listeners).subscribeOn(RecognizeScheduler.scheduler()).subscribe(ResultNotifier(results))
    }

    private fun getTypeByBackground(isBackground: Boolean) {}
}

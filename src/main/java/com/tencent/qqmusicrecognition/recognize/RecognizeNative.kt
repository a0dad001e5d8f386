/*
 * Wraps the MusicWrapper native recognizer: it loads the library lazily, copies a model asset into
 * app storage, initialises the native engine with that model, then feeds it audio and reads
 * features back. Each native entry first calls loadLibrary and reports failures as integer codes:
 * -998 when the library cannot load, -999 when the native call throws, otherwise the native
 * result. ensureInit serialises setup on initLock and caches a successful init in nativeInitRet.
 * reset, process, getFeature and loadLibrary each lock on the instance itself.
 */
package com.tencent.qqmusicrecognition.recognize

import com.music.voice.MusicWrapperJNI
import com.tencent.blackkey.common.log.Logger
import com.tencent.blackkey.storage.StorageType
import com.tencent.framework.helpers.FileUtils
import com.tencent.qqmusicrecognition.modular.MusicContext
import java.io.File
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RecognizeNative {

    companion object {
        private const val TAG = "Recognize#RNative"
        private const val MODEL_NAME = "recognize_model"

        /**
         * Evaluated once, when the companion is first used, so MusicContext must already be
         * available then; the trailing slash lets getModelPath append the name directly.
         */
        private val modelDir = MusicContext.get().storage.getRoot(StorageType.EXTERNAL_OR_INNER).path + "/"
    }

    private val jni = MusicWrapperJNI()
    /**
     * Set only after System.loadLibrary succeeds, so a failed load is retried on the next call.
     */
    private var libraryLoaded = false
    /**
     * Starts at -1, meaning not yet initialised; only ensureInit writes it, and 0 is kept so later
     * ensureInit calls skip the native init.
     */
    private var nativeInitRet = -1
    /**
     * Kept apart from the instance monitor, so the whole copy and init sequence does not hold the
     * lock that process and getFeature use.
     */
    private val initLock = Object()

    // Copies the model from assets if needed and initialises it on the IO dispatcher.
    fun ensureInit(callback: (ret: Int, msg: String?) -> Unit) {
        // Each call makes a fresh scope; an exception escaping the block reaches the callback as
        // -999 with its message, and the callback runs on an IO thread.
        CoroutineScope(Dispatchers.IO + CoroutineExceptionHandler { _, error -> callback(-999, error.message ?: "launchOnIO:unknown") }).launch {
            synchronized(initLock) {
                // Runs on every call, before the cached result is checked, so a deleted model file
                // is copied again.
                if (!copyModelFileFromAssetIfNeed()) {
                    callback(-999, "copy model file failed")
                    return@launch
                }

                if (nativeInitRet == 0) {
                    callback(0, null)
                    return@launch
                }

                nativeInitRet = init(getModelPath())

                if (nativeInitRet == 0) {
                    callback(0, null)
                    return@launch
                } else {
                    callback(nativeInitRet, "model init failed")
                }
            }
        }
    }

    /**
     * Takes neither initLock nor the instance lock, and calling it directly does not update
     * nativeInitRet; -997 means a null or blank path.
     */
    fun init(modelPath: String?): Int {
        if (!loadLibrary()) {
            return -998
        }

        var ret = -999
        Logger.i(TAG, "[init] init model path: $modelPath")
        if (modelPath.isNullOrBlank()) {
            return -997
        }
        try {
            ret = jni.Init(modelPath)
        } catch (t: Throwable) {
            Logger.e(TAG, "[init] ", t)
        }
        Logger.i(TAG, "[init] end ret=$ret")
        return ret
    }

    fun reset(): Int {
        if (!loadLibrary()) {
            return -998
        }
        var ret = -999
        synchronized(this) {
            try {
                ret = jni.Reset()
            } catch (t: Throwable) {
                Logger.e(TAG, "[reset] ", t)
            }
            return ret
        }
    }

    fun process(data: ByteArray, size: Int): Int {
        if (!loadLibrary()) {
            return -998
        }
        var ret = -999
        // Shares the instance lock with reset and getFeature, so native calls on one instance
        // never overlap.
        synchronized(this) {
            try {
                ret = jni.Process(data, size)
            } catch (t: Throwable) {
                Logger.e(TAG, "[process] ", t)
            }
            return ret
        }
    }

    public fun getFeature(time: Float, type: IntArray, prob: FloatArray,
                          output: ByteArray, length: IntArray): Int {
        if (!loadLibrary()) {
            return -998
        }
        var ret = -999
        synchronized(this) {
            try {
                ret = jni.GetFeature(time, type, prob, output, length)
            } catch (t: Throwable) {
                Logger.e(TAG, "[getFeature] ", t)
            }
            return ret
        }
    }

    fun getQAFPVersion(version: IntArray): Int {
        if (!loadLibrary()) {
            return -998
        }
        var ret = -999
        // Unlike reset, process and getFeature, this native call runs without the instance lock.
        try {
            ret = jni.QAFPGetVersion(version)
        } catch (t: Throwable) {
            Logger.e(TAG, "[getQAFPVersion] ", t)
        }
        return ret
    }

    private fun loadLibrary(): Boolean {
        synchronized(this) {
            if (!libraryLoaded) {
                try {
                    System.loadLibrary("MusicWrapper")
                    libraryLoaded = true
                } catch (t: Throwable) {
                    Logger.e(TAG, "[loadLibrary] ", t)
                }
            }
            return libraryLoaded
        }
    }

    /**
     * Only existence is checked, so an existing file is reused whatever its content; otherwise the
     * result is copyAsset's success flag.
     */
    private fun copyModelFileFromAssetIfNeed(): Boolean {
        val modelFile = File(modelDir, MODEL_NAME)
        if (!modelFile.exists()) {
            val isCopy = FileUtils.copyAsset(MusicContext.get(), MODEL_NAME, modelDir, MODEL_NAME)
            Logger.i(TAG, "[copyModelFileFromAssetIfNeed] copy model file: $isCopy")
            return isCopy
        }
        return true
    }

    internal fun getModelPath(): String {
        return modelDir + MODEL_NAME
    }
}

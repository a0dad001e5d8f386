package com.tencent.qqmusicrecognition.bussiness.scanmv.download

import com.tencent.qqmusicrecognition.modular.MusicContext

/** Where the scan model lives on this device. */
object ScanModelManager {
    /** The downloaded model of the local version: files/scanModel/model_<version>.tflite. */
    fun getLocalModelPath(): String =
        MusicContext.get().filesDir.toString() + "/scanModel/model_" + ScanModel.localModelVersion + ".tflite"
}

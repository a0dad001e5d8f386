/*
 * Gets the feature extracted from the processed audio and emits it as one ByteArray, or fails with
 * code 103. It resets totalSize and has rSdk.getFeature fill the shared arrays fType, fProb and
 * fSize (read at index 0) and the buffer fData. The result is then checked before prepareFeature
 * packs it with its duration, type and probability.
 */
package com.tencent.qqmusicrecognition.recognize

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import com.tencent.blackkey.common.log.Logger

internal object FeaturePreparer : ObservableOnSubscribe<ByteArray> {
    override fun subscribe(emitter: ObservableEmitter<ByteArray>) {
        with(Recognizer) {
            totalSize = 0
            // Duration is processSize divided by 16000, e.g. 48000 processed gives 3.0.
            val duration = 1.0 * processSize / 16000
            // The first argument is 3000 times sendCount as a Float, e.g. sendCount 2 gives 6000f.
            val ret = rSdk.getFeature(
                (3 * 1000 * sendCount).toFloat(),
                fType,
                fProb,
                fData,
                fSize
            )
            Logger.Companion.info(
                "Recognizer",
                "[prepareFeature] ret=$ret,duration=$duration,type=${fType[0]},prob=${fProb[0]}"
            )
            if (ret != 0) {
                emitter.onError(RecognizeException(103, ret, ""))
            } else {
                val type = fType[0]
                val size = fSize[0]
                // Probability is scaled by 100, e.g. 0.85 becomes 85.0.
                val prob = fProb[0] * 100
                // the feature counts as empty when its first bytes (at most 24) are all zero
                var allZero = true
                for (i in 0 until minOf(size, 24)) {
                    if (fData[i].toInt() != 0) {
                        allZero = false
                    }
                }
                when {
                    allZero -> emitter.onError(RecognizeException(103, -10301, "All zero error, size=$size"))

                    // A feature whose type differs from the requested recognizeType fails with
                    // subcode -10302.
                    recognizeType != type -> emitter.onError(RecognizeException(103, -10302, ""))

                    else -> {
                        emitter.onNext(
                            prepareFeature(
                                fData,
                                duration,
                                type,
                                prob,
                                size
                            )
                        )
                        emitter.onComplete()
                    }
                }
            }
        }
    }
}

/*
 * Feeds one pooled audio package to the recognition SDK as the body of a one-item Observable, run
 * under Recognizer's process lock. Only when rSdk.process returns 0 do both counters grow, the
 * bytes go to the recorder and the package is recycled.
 */
package com.tencent.qqmusicrecognition.recognize

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

internal class AudioAppender(
    private val audioPackage: AudioPackage
) : ObservableOnSubscribe<Unit> {
    override fun subscribe(emitter: ObservableEmitter<Unit>) {
        with(Recognizer) {
            // Holding PROCESS_LOCK keeps process() and both size counters updated as one step.
            synchronized(PROCESS_LOCK) {
                // A null buffer or a size of 0 or less skips the SDK and reports code 102 with
                // subcode -1 and a message carrying both values.
                if (audioPackage.getData() != null && audioPackage.getSize() > 0) {
                    val ret = rSdk.process(audioPackage.getData()!!, audioPackage.getSize())
                    if (ret == 0) {
                        processSize += audioPackage.getSize()
                        totalSize += audioPackage.getSize()
                        audioPackage.getData()?.let { recorder.write(it) }
                        audioPackage.recycle()
                        emitter.onNext(Unit)
                        emitter.onComplete()
                    } else {
                        onError(102, ret)
                    }
                } else {
                    onError(
                        102,
                        -1,
                        "data=null?${audioPackage.getData() == null},size=${audioPackage.getSize()}"
                    )
                }
            }
        }
    }
}

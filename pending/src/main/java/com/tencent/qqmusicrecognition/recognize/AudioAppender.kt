package com.tencent.qqmusicrecognition.recognize

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import lib.music.feature.recognize.AudioPackage

internal class AudioAppender(
    private val audioPackage: AudioPackage
) : ObservableOnSubscribe<Unit> {
    override fun subscribe(sbr: ObservableEmitter<Unit>) {
        with(Recognizer.instance) {
            // Holding processLock keeps process() and both size counters updated as one step.
            synchronized(processLock) {
                if (audioPackage.getData() != null && audioPackage.getSize() > 0) {
                    val ret = rSdk.process(audioPackage.getData()!!, audioPackage.getSize())
                    if (ret == 0) {
                        processSize += audioPackage.getSize()
                        totalSize += audioPackage.getSize()
                        // Written before recycle(), so the data is still read from the package.
                        audioPackage.getData()?.let { recorder.write(it) }
                        audioPackage.recycle()
                        sbr.onNext(Unit)
                        sbr.onComplete()
                    } else {
                        // A nonzero ret goes to accessOnError as code 102, with ret as subCode.
                        accessOnError(102, ret)
                    }
                } else {
                    // Null data or a size of 0 reports code 102 with subCode -1.
                    accessOnError(
                        102,
                        -1,
                        "data=null?${audioPackage.getData() == null},size=${audioPackage.getSize()}"
                    )
                }
            }
        }
    }
}

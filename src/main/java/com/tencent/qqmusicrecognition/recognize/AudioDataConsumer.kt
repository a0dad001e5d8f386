/*
 * Recorder data callback that reports each chunk's volume, then pushes the chunk as a pooled
 * AudioPackage into processSubject, if that subject exists.
 */
package com.tencent.qqmusicrecognition.recognize


internal object AudioDataConsumer : (ByteArray, Int) -> Unit {
    override fun invoke(data: ByteArray, size: Int) {
        onAudioData(data, size)
    }

    private fun onAudioData(data: ByteArray, size: Int) {
        with(Recognizer) {
            onRecording(calculateVolume(data))
            processSubject?.onNext(AudioPackage.Companion.obtain(data, size))
        }
    }
}

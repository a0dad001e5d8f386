package com.tencent.qqmusicrecognition.recognize

/**
 * The callbacks of a [Recorder]: its end, each chunk of PCM read, and its errors (action 1: the
 * microphone could not start, 2: a read failed).
 */
class RecorderListener {
    internal var stop: () -> Unit = {}
    internal var data: (ByteArray, Int) -> Unit = { _, _ -> }
    internal var error: (Int, Int, String) -> Unit = { _, _, _ -> }

    fun onStop(action: () -> Unit) {
        stop = action
    }

    fun onData(consumer: (ByteArray, Int) -> Unit) {
        data = consumer
    }

    fun onError(reporter: (Int, Int, String) -> Unit) {
        error = reporter
    }
}

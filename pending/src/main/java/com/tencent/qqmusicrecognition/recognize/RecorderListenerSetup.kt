package com.tencent.qqmusicrecognition.recognize

import lib.music.feature.recognize.RecorderListener

internal object RecorderListenerSetup : (RecorderListener) -> Unit {
    override fun invoke(targets: RecorderListener) = setupListener(targets)

    /**
     * Wires the stop, data and error callbacks to field-less singletons acting on
     * Recognizer.instance.
     */
    private fun setupListener(receiver: RecorderListener) {
        receiver.onStop(ResetStateAction)
        receiver.onData(AudioDataConsumer)
        receiver.onError(ErrorReporter)
    }
}

package com.tencent.qqmusicrecognition.recognize


internal object RecorderListenerSetup : (RecorderListener) -> Unit {
    override fun invoke(targets: RecorderListener) = setupListener(targets)

    /**
     * Wires the stop, data and error callbacks to field-less singletons acting on
     * Recognizer.
     */
    private fun setupListener(receiver: RecorderListener) {
        receiver.onStop(ResetStateAction)
        receiver.onData(AudioDataConsumer)
        receiver.onError(ErrorReporter)
    }
}

package com.tencent.qqmusicrecognition.recognize

import android.media.AudioRecord
import android.media.MediaRecorder
import com.tencent.blackkey.common.log.Logger
import java.io.ByteArrayOutputStream
import kotlin.concurrent.thread

/**
 * Records the microphone with [AudioRecord] (sample rate, channel mask and encoding as given) on a
 * thread of its own and hands each chunk read to its listener, until [stop]. The chunks the engine
 * has processed are kept by [write] for the current session.
 */
class Recorder(private val sampleRate: Int, private val channelConfig: Int, private val audioFormat: Int) {
    private val listener = RecorderListener()
    private val recorded = ByteArrayOutputStream()

    @Volatile
    private var worker: Thread? = null

    /** Audio to hand on instead of the microphone's, once (then the recording ends). */
    @Volatile
    var input: ByteArray? = null

    fun setListener(setup: RecorderListener.() -> Unit) {
        listener.setup()
    }

    @Synchronized
    fun start() {
        if (worker != null) {
            return
        }
        synchronized(recorded) { recorded.reset() }
        // the worker is known before it runs: its loop records while it is the worker
        val recording = thread(start = false, name = "recognize-recorder") {
            try {
                record()
            } catch (e: Exception) {
                Logger.e(TAG, "[record] ", e)
                synchronized(this) {
                    if (worker == Thread.currentThread()) {
                        worker = null
                    }
                }
                listener.error(2, -1, e.toString())
            }
        }
        worker = recording
        recording.start()
    }

    @Synchronized
    fun stop() {
        worker = null
        input = null
    }

    fun write(data: ByteArray) {
        synchronized(recorded) { recorded.write(data, 0, data.size) }
    }

    private fun record() {
        // 100 ms of audio a read
        val chunk = sampleRate * 2 / 10
        val audio = input
        if (audio != null) {
            input = null
            // handed on once the recognizer's pipeline listens (what comes before is dropped), whole as
            // one read, so that the recognizer sends it once; a sound shorter than the recognizer's send
            // point (3 s) is followed by silence up to it
            while (worker == Thread.currentThread() && !Recognizer.processSubject.hasObservers()) {
                Thread.sleep(10)
            }
            val sound = audio.copyOf(maxOf(audio.size, sampleRate * 2 * 3))
            listener.data(sound, sound.size)
            // the recording lasts until the recognition ends it (its answer came), as the microphone's does
            while (worker == Thread.currentThread()) {
                Thread.sleep(10)
            }
            end()
            return
        }
        val bufferSize = maxOf(AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat), chunk * 2)
        val audioRecord = try {
            AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channelConfig, audioFormat, bufferSize)
        } catch (e: Exception) {
            Logger.e(TAG, "[record] ", e)
            null
        }
        if (audioRecord == null || audioRecord.state != AudioRecord.STATE_INITIALIZED) {
            audioRecord?.release()
            synchronized(this) {
                if (worker == Thread.currentThread()) {
                    worker = null
                }
            }
            listener.error(1, -1, "recorder init failed")
            return
        }
        audioRecord.startRecording()
        val buffer = ByteArray(chunk)
        while (worker == Thread.currentThread()) {
            val read = audioRecord.read(buffer, 0, buffer.size)
            if (read < 0) {
                listener.error(2, read, "recorder read failed")
                break
            }
            if (read > 0) {
                listener.data(buffer.copyOf(read), read)
            }
        }
        audioRecord.stop()
        audioRecord.release()
        end()
    }

    /** The recording's end, told to the listener unless a new recording has started meanwhile. */
    private fun end() {
        synchronized(this) {
            if (worker == Thread.currentThread()) {
                worker = null
            }
            if (worker != null) {
                return
            }
        }
        listener.stop()
    }

    companion object {
        private const val TAG = "Recorder"
    }
}

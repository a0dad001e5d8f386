/*
 * Copies part of a file's first audio track into a new MPEG-4 file without decoding. The extractor
 * reads compressed samples from the seek point on, and the muxer writes them with their source
 * times and flags until endMs is passed.
 */
package com.tencent.qqmusicrecognition.device.media

import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMuxer
import java.io.File
import java.nio.ByteBuffer

/** Cuts the sound out of a media file. */
object RingtoneUtils {
    /**
     * Writes the audio track of [src] from [startMs] to [endMs] into [dst] (an MPEG-4 file, the
     * samples copied as they are).
     */
    @JvmStatic
    fun trim(src: File, dst: File, startMs: Long, endMs: Long) {
        val extractor = MediaExtractor()
        try {
            extractor.setDataSource(src.absolutePath)
            // The first track whose MIME starts with audio/ is used. A file without one throws
            // here, before the muxer creates dst.
            val track = (0 until extractor.trackCount).firstOrNull {
                extractor.getTrackFormat(it).getString(MediaFormat.KEY_MIME)?.startsWith("audio/") == true
            } ?: throw IllegalArgumentException("no audio track in ${src.name}")
            extractor.selectTrack(track)
            // Extractor times are microseconds, hence ×1000. Seeking to the closest sync sample
            // can start the output a little off startMs.
            extractor.seekTo(startMs * 1000, MediaExtractor.SEEK_TO_CLOSEST_SYNC)
            val muxer = MediaMuxer(dst.absolutePath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
            try {
                val out = muxer.addTrack(extractor.getTrackFormat(track))
                muxer.start()
                val buffer = ByteBuffer.allocate(1 shl 20)
                val info = MediaCodec.BufferInfo()
                while (true) {
                    val size = extractor.readSampleData(buffer, 0)
                    // Stops at the end of the track (a negative size) or at the first sample later
                    // than endMs. With endMs 10000, a sample at exactly 10,000,000 µs is still
                    // written.
                    if (size < 0 || extractor.sampleTime > endMs * 1000) {
                        break
                    }
                    info.set(0, size, extractor.sampleTime, extractor.sampleFlags)
                    muxer.writeSampleData(out, buffer, info)
                    extractor.advance()
                }
                muxer.stop()
            } finally {
                muxer.release()
            }
        } finally {
            extractor.release()
        }
    }
}

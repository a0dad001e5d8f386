package dordara.wave

import java.io.IOException

/**
 * Why playback of a media failed; the cause is the failure underneath (a URL refusal, a data
 * source or decoder error), and the codes are the player's error numbers where it gave any.
 */
class PlaybackException(message: String?, cause: Throwable?, @JvmField val codes: LongArray) : Exception(message, cause) {
    constructor(message: String?, cause: Throwable?) : this(message, cause, LongArray(0))

    companion object {
        /** The media's data could not be opened or read. */
        fun fromIOException(e: IOException): PlaybackException = PlaybackException(e.message, e, longArrayOf(-1L))
    }
}

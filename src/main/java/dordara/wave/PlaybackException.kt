package dordara.wave

/**
 * Why playback of a media failed; the cause is the failure underneath (a URL refusal, a data
 * source or decoder error).
 */
class PlaybackException(message: String?, cause: Throwable?) : Exception(message, cause)

package dordara.paradox.modules.media.event

/**
 * Whether the session's media is playing now (it started or resumed) or not (paused, stopped,
 * ended or failed).
 */
data class PlayingStateEvent(
        val sessionId: Long,
        val playing: Boolean,
        override val timestamp: Long = System.nanoTime()
) : TimedEvent

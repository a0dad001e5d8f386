package dordara.paradox.modules.media.session

/**
 * Where a play session is: not set up yet, loading its list, or ready to play.
 */
enum class PlaySessionState {
    UNINITIALIZED,
    PREPARING,
    PREPARED
}

package dordara.paradox.modules.media.event

/**
 * A play event stamped with the System.nanoTime() of its making.
 */
interface TimedEvent {
    val timestamp: Long
}

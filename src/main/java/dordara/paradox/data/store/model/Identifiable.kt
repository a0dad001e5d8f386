package dordara.paradox.data.store.model

/**
 * Identifiable, entity that is identified by a numeric id.
 *
 * Two instances are equal when they are of the same class and have the same id.
 */
abstract class Identifiable(_id: Long) {
    /**
     * ID of this entity instance.
     */
    @JvmField
    var id: Long = _id

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The runtime classes must match exactly, so a subclass instance with the same id never
        // equals its parent.
        if (javaClass != other?.javaClass) return false

        other as Identifiable

        return id == other.id
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }
}

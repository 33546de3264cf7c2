/*
 * Session action removing the entry with this id at a timestamp; equal when id and timestamp both
 * match.
 */
package app.actions

class Remove(val id: String, val timestamp: Long) : SessionAction {
    override fun equals(other: Any?) = when {
        this === other -> true
        other !is Remove -> false
        id != other.id -> false
        timestamp != other.timestamp -> false
        else -> true
    }
    /**
     * Combines id and timestamp hashes with multiplier 31, consistent with equals.
     */
    override fun hashCode() = id.hashCode().times(31) + timestamp.hashCode()
    override fun toString() = "Remove(id=$id, at=$timestamp)"
}

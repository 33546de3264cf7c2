/*
 * Review action marking the item with this id as used at a timestamp, compared by id and
 * timestamp.
 */
package app.actions

class MarkUsed(val id: String, val timestamp: Long) : ReviewAction {
    override fun equals(other: Any?) = when {
        this === other -> true
        other !is MarkUsed -> false
        id != other.id -> false
        timestamp != other.timestamp -> false
        else -> true
    }
    /**
     * Combines id and timestamp hashes with multiplier 31, consistent with equals.
     */
    override fun hashCode() = id.hashCode().times(31) + timestamp.hashCode()
    override fun toString() = "MarkUsed(id=$id, at=$timestamp)"
}

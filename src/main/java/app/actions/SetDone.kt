/*
 * Session action setting the done flag of the entry with this id at a timestamp.
 */
package app.actions

class SetDone(val id: String, val done: Boolean, val timestamp: Long) : SessionAction {
    override fun equals(other: Any?) = when {
        this === other -> true
        other !is SetDone -> false
        // All three fields must match, so the same id with done flipped, or at another time, is a
        // different action.
        id != other.id -> false
        done != other.done -> false
        timestamp != other.timestamp -> false
        else -> true
    }
    /**
     * Folds id, done and timestamp hashes with multiplier 31.
     */
    override fun hashCode() =
        id.hashCode().times(31).plus(done.hashCode()).times(31).plus(timestamp.hashCode())
    override fun toString() = "SetDone(id=$id, done=$done, at=$timestamp)"
}

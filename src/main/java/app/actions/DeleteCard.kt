/*
 * Card edit deleting the card with this id at a timestamp, compared by id and timestamp together.
 */
package app.actions

class DeleteCard(val id: String, val timestamp: Long) : CardEdit2 {
    override fun equals(other: Any?) = when {
        this === other -> true
        other !is DeleteCard -> false
        id != other.id -> false
        timestamp != other.timestamp -> false
        else -> true
    }
    /**
     * Hash combines id and timestamp with multiplier 31, consistent with equals.
     */
    override fun hashCode() = id.hashCode().times(31) + timestamp.hashCode()
    override fun toString() = "Delete(id=$id, at=$timestamp)"
}

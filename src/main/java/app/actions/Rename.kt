/*
 * Class edit renaming from to to at a timestamp, compared by all three fields.
 */
package app.actions

/**
 * The constructor takes timestamp first, but equals, hashCode and toString handle from, to,
 * timestamp in that order.
 */
class Rename(val timestamp: Long, val from: String, val to: String) : ClassEdit {
    override fun equals(other: Any?) = when {
        this === other -> true
        other !is Rename -> false
        from != other.from -> false
        to != other.to -> false
        timestamp != other.timestamp -> false
        else -> true
    }
    /**
     * Hashes from, to, timestamp with multiplier 31.
     */
    override fun hashCode() = from.hashCode().times(31).plus(to.hashCode()).times(31)
        .plus(timestamp.hashCode())
    override fun toString() = "Rename(from=$from, to=$to, at=$timestamp)"
}

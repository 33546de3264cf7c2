/*
 * Card edit giving the branch under prefix a new name at a position, compared by all three fields.
 */
package app.actions

/**
 * The constructor order is position, name, prefix, whereas equals and hashCode take prefix, name,
 * position; callers must pass arguments in constructor order.
 */
class RenameBranch(val position: Long, val name: String, val prefix: List<String>) : CardEdit {
    override fun equals(other: Any?) = when {
        this === other -> true
        other !is RenameBranch -> false
        prefix != other.prefix -> false
        name != other.name -> false
        position != other.position -> false
        else -> true
    }
    /**
     * Hash folds prefix, name, position with multiplier 31.
     */
    override fun hashCode() = prefix.hashCode().times(31).plus(name.hashCode()).times(31)
        .plus(position.hashCode())
    override fun toString() = "RenameBranch(prefix=$prefix, name=$name, at=$position)"
}

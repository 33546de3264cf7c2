/*
 * Card edit that deletes the branch under a prefix path at a position; two edits are equal only
 * when both match.
 */
package app.actions

class DeleteBranch(val prefix: List<String>, val position: Long) : CardEdit {
    override fun equals(other: Any?) = when {
        this === other -> true
        other !is DeleteBranch -> false
        prefix != other.prefix -> false
        position != other.position -> false
        else -> true
    }
    /**
     * Prefix hash times 31 plus position hash, over the same two fields equals compares.
     */
    override fun hashCode() = prefix.hashCode().times(31) + position.hashCode()
    override fun toString() = "DeleteBranch(prefix=$prefix, at=$position)"
}

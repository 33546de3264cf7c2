/*
 * Class edit removing the entry called name at a timestamp; two edits are equal when name and
 * timestamp match.
 */
package app.actions

class DeleteName(val name: String, val timestamp: Long) : ClassEdit {
    override fun equals(other: Any?) = when {
        this === other -> true
        other !is DeleteName -> false
        name != other.name -> false
        timestamp != other.timestamp -> false
        else -> true
    }
    /**
     * Name hash times 31 plus timestamp hash, over the same fields equals uses.
     */
    override fun hashCode() = name.hashCode().times(31) + timestamp.hashCode()
    override fun toString() = "Delete(name=$name, at=$timestamp)"
}

package app.actions

/**
 * Sync result for a successful store, carrying the new version and the stored editor; equal when
 * both match.
 */
class Saved(val version: Long, val stored: StudyJsonEditor) : SyncResult {
    override fun equals(other: Any?) = when {
        this === other -> true
        other !is Saved -> false
        version != other.version -> false
        stored != other.stored -> false
        else -> true
    }
    /**
     * Version hash times 31 plus stored hash, consistent with equals.
     */
    override fun hashCode() = version.hashCode().times(31) + stored.hashCode()
    override fun toString() = "Saved(version=$version, stored=$stored)"
}

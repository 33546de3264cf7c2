package app.actions

/**
 * Sync result holding the other side's editor; equality and hash depend only on theirs.
 */
class Reset(val theirs: StudyJsonEditor) : SyncResult {
    override fun equals(other: Any?) = when {
        this === other -> true
        other !is Reset -> false
        theirs == other.theirs -> true
        else -> false
    }
    override fun hashCode() = theirs.hashCode()
    override fun toString() = "Reset(theirs=$theirs)"
}

package app.actions

/**
 * Load result reporting why no document could be loaded; instances are equal exactly when their
 * reasons match.
 */
class Unavailable(val reason: String) : LoadResult {
    override fun equals(other: Any?) = when {
        this === other -> true
        other !is Unavailable -> false
        reason == other.reason -> true
        else -> false
    }
    override fun hashCode() = reason.hashCode()
    override fun toString() = "Unavailable(reason=$reason)"
}

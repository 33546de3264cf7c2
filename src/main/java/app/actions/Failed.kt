/*
 * Sync result carrying a failure reason; instances are equal exactly when their reasons match.
 */
package app.actions

class Failed(val reason: String) : SyncResult {
    override fun equals(other: Any?) = when {
        this === other -> true
        other !is Failed -> false
        reason == other.reason -> true
        else -> false
    }
    override fun hashCode() = reason.hashCode()
    override fun toString() = "Failed(reason=$reason)"
}

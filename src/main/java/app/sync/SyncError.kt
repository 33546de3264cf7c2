package app.sync

/** Why sending to the kid's screen failed, in words for the panel. */
data class SyncError(val message: String)

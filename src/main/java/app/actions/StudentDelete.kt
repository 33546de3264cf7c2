package app.actions

/** A learner removed at [timestamp]; a tombstone keeps the removal. */
data class StudentDelete(val id: String, val timestamp: Long) : StudentEdit

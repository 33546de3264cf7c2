package app.actions

/** A class named for an import still running, added to the classes at once. */
data class ImportedPending(val className: String, val timestamp: Long) : StudentEdit

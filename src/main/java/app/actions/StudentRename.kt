package app.actions

/** A learner's new [name]. */
data class StudentRename(val updatedAt: Long, val id: String, val name: String) : StudentEdit

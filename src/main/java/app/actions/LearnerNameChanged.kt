package app.actions

/** The classes a learner reads from, replaced by [classNames]. */
data class LearnerNameChanged(val updatedAt: Long, val id: String, val classNames: List<String>) : StudentEdit

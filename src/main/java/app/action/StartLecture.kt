package app.action

/**
 * Opens Live Lecture, with the class the lesson is for when the teacher named one that exists.
 */
data class StartLecture(val className: String?) : Command

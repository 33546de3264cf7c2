package app.actions

/** One flashcard answered by a learner: right ([isCorrect]) or wrong, at [timestamp]. */
data class ProgressEdit(
    val studentId: String,
    val cardId: String,
    val isCorrect: Boolean,
    val timestamp: Long,
) : Edit

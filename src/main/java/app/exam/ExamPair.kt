package app.exam

/** One validated pair for a [QuestionType.PAIRS] question. */
data class ExamPair(
    val left: String,
    val right: String,
)

package app.exam

/** One exam question format: its id, label, question type, default marks and answer lines. */
data class ExamFormat(
    val id: String,
    val label: String,
    val type: QuestionType,
    val marks: Int,
    val lines: Int,
)

package app.exam

/** One validated written response nested inside a grouped exam question. */
data class ExamPart(
    val question: String,
    val answer: String,
    val marks: Int,
)

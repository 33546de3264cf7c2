package app.exam

/** A question. Objective carries [options] + [correctIndex]. */
data class ExamQuestion(
    val text: String = "",
    val marks: Int = 0,
    val options: List<String> = emptyList(),
    val correctIndex: Int = -1,
    val assertion: String = "",
    val reason: String = "",
    /** True/False verdict; null when not set. */
    val correct: Boolean? = null,
    /** Matching pairs. */
    val pairs: List<ExamPair> = emptyList(),
    val context: String = "",
    /** Sub-parts (GROUPED). */
    val parts: List<ExamPart> = emptyList(),
    /** Correct answer / model answer. */
    val answer: String = "",
)

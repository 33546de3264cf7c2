package app.exam

/**
 * In a GROUPED format, a question with parts counts the sum of its parts' marks instead of its own
 * marks.
 */
data class ExamSection(
    @JvmField val name: String,
    @JvmField val heading: String,
    @JvmField val skill: String,
    val format: String,
    val instruction: String,
    val questions: ArrayList<ExamQuestion>,
) {
    /** Total marks for the section = sum of each question's effective marks. */
    fun totalMarks(): Int = questions.sumOf { q ->
        if (ExamPaperParser.findFormat(format).type == QuestionType.GROUPED && q.parts.isNotEmpty()) q.parts.sumOf { it.marks } else q.marks
    }
}

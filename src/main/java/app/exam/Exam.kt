package app.exam

/** An exam paper: its title, size, duration, sections and the marks recorded per learner. */
data class Exam(
    val title: String,
    val subtitle: String,
    val sizeId: String,
    val durationMins: Int,
    @JvmField val sections: ArrayList<ExamSection>,
    val results: Map<String, ExamResult>,
) {
    /** The number of questions on the paper. */
    fun count(): Int = sections.sumOf { it.questions.size }

    /** The marks the whole paper is out of. */
    fun totalMarks(): Int = sections.sumOf { it.totalMarks() }
}

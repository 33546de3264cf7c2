package app.ui

import app.exam.Exam
import app.exam.ExamScore

// UI state of the exam screen.
internal data class ExamUi(
    val chapter: String,
    val exam: Exam,
    val tab: MarkingMode,
    val studentId: String?,
    val students: List<Student>,
    val entered: Map<PairName, Quality>,
    val score: ExamScore,
    val saving: Boolean = false,
    val notice: String?,
)

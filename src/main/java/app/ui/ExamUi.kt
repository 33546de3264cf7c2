package app.ui

import app.exam.Exam
import app.exam.ExamScore
import app.quiz.parse.Student

// UI state of the exam screen.
data class ExamUi(
    val chapter: String,
    val exam: Exam,
    val tab: MarkingMode,
    val studentId: String?,
    val students: List<Student>,
    val entered: Map<String, String>,
    val score: ExamScore,
    val saving: Boolean = false,
    val notice: String?,
)

package app.actions

import app.quiz.parse.ChapterRef

/**
 * Edit recording a student's marks for a chapter; as a data class, equals and hashCode cover all
 * four fields.
 */
data class SaveResult(
    val ref: ChapterRef,
    val studentId: String,
    val marks: Map<String, Int>,
    val timestamp: Long,
) : Edit {
    /**
     * Replaces the generated toString so the timestamp prints as at=.
     */
    override fun toString() =
        "SaveResult(ref=$ref, studentId=$studentId, marks=$marks, at=$timestamp)"
}

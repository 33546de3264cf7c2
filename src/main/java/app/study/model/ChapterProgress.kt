package app.study.model

import app.quiz.parse.ChapterRef

/** The open chapter's progress for the active learner: its reference and its card counts. */
data class ChapterProgress(
    val ref: ChapterRef,
    val cards: Int,
    val known: Int,
    val due: Int,
    val new: Int,
) {
    /** The chapter this progress is for. */
    fun chapter(): ChapterRef = ref
}

package app.study.model

import app.quiz.parse.ChapterRef

/**
 * What the active learner has to study: cards due for review, cards never studied, the chapters
 * they are in (most due first), and whether the learner studied today.
 */
data class DueSummary(
    val dueCards: Int,
    val newCards: Int,
    val lessons: List<DueLesson>,
    val studiedToday: Boolean,
) {
    // The home summary counts chapters under this name.
    val chapters: List<DueLesson> get() = lessons
}

/** One chapter with cards to study: its reference and its due and new counts. */
data class DueLesson(val ref: ChapterRef, val dueCards: Int, val newCards: Int)

package app.study.model

import app.actions.ProgressEdit
import app.quiz.parse.Card

/**
 * A flashcard run over a chapter's cards. [sessionId] is the learner whose progress the marks
 * record; [marks] are the ratings given so far, in order.
 */
data class StudySession(
    val sessionId: String,
    val title: String,
    val cards: List<Card>,
    val index: Int = 0,
    val rightCount: Int = 0,
    val wrongCount: Int = 0,
    val marks: List<ProgressEdit> = emptyList(),
    val revealed: Boolean = false,
    val finished: Boolean = false,
)

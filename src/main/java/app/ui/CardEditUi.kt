package app.ui

import app.quiz.parse.Card
import app.quiz.parse.ChapterRef

/** UI state for the flashcard add/edit screen. */
data class CardEditUi(
    /** Which chapter's cards file is being edited. */
    val ref: ChapterRef,
    /** null = adding a new card; otherwise editing this id. */
    val id: String? = null,
    val question: String = "",
    val answer: String = "",
    /** An existing card with the same question, if any. */
    val duplicate: Card? = null,
    /** How many cards have been added. */
    val added: Int = 0,
    val confirmDelete: Boolean = false,
    val error: String? = null,
    /** A note under the editor, such as the near-duplicate warning. */
    val notice: String? = null,
)

/*
 * Immutable card-creation edit holding id, chapter ref, question, answer and timestamp, compared
 * by value over all five fields, so two edits built from the same inputs are equal.
 */
package app.actions

import app.quiz.parse.ChapterRef

class AddCard(
    val id: String,
    val ref: ChapterRef,
    val question: String,
    val answer: String,
    val timestamp: Long,
) : CardEdit2 {
    override fun equals(other: Any?) = when {
        this === other -> true
        other !is AddCard -> false
        id != other.id -> false
        ref != other.ref -> false
        question != other.question -> false
        answer != other.answer -> false
        timestamp != other.timestamp -> false
        else -> true
    }
    /**
     * Folds the five field hashes in declaration order with multiplier 31, matching the fields
     * equals checks.
     */
    override fun hashCode() = id.hashCode().times(31).plus(ref.hashCode()).times(31)
        .plus(question.hashCode()).times(31).plus(answer.hashCode()).times(31)
        .plus(timestamp.hashCode())
    override fun toString() =
        "Add(id=$id, ref=$ref, question=$question, answer=$answer, at=$timestamp)"
}

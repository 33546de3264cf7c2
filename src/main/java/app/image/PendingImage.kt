package app.image

import app.study.quiz.Question

/**
 * A chapter quiz in progress: the questions, the one shown ([index]), the option picked for it,
 * the right and wrong counts, and how many questions were skipped unanswered.
 */
data class PendingImage(
    val title: String,
    val questions: List<Question>,
    val index: Int = 0,
    val selectedOption: Int? = null,
    val rightCount: Int = 0,
    val wrongCount: Int = 0,
    val attempts: Int = 0,
) {
    /** The question shown, or null once every question is done. */
    val hasTarget: Question? get() = questions.getOrNull(index)

    /** True once the shown question has an answer picked. */
    val isReady: Boolean get() = selectedOption != null

    fun currentQuestion(): Question? = hasTarget

    fun isAnswered(): Boolean = isReady

    /** True while questions are left. */
    fun hasMore(): Boolean = index < questions.size

    /** Moves to the next question. */
    fun toReady(): PendingImage = copy(index = index + 1, selectedOption = null)
}

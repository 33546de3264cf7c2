package app.study.quiz

/** A multiple-choice question: the right option's index and an optional explanation. */
data class Question(val text: String, val options: List<String>, val answer: Int, val explanation: String?) {
    /** The right option's text, or null when the index points at none. */
    val answerText: String? get() = options.getOrNull(answer)

    /** The right option's index, as the answer verdict reads it. */
    val answerIndex: Int get() = answer
}

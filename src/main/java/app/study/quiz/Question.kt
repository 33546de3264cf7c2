package app.study.quiz

/** A multiple-choice question: the right option's index and an optional explanation. */
data class Question(val text: String, val options: List<String>, val answer: Int, val explanation: String?)

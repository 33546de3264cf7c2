package app.quiz

/** A multiple-choice question for a game round: its text, options and the index of the right one. */
data class QuizQuestion(
    val text: String,
    val options: List<String>,
    val correctIndex: Int,
)

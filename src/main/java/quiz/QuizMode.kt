package quiz

/** Which saved questions the quiz browser lists: the quizzes or the multiple-choice papers. */
enum class QuizMode { QUIZ, MCQ }

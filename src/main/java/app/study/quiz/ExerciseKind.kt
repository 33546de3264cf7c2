package app.study.quiz

/** Where a question set comes from: a saved quiz or a saved multiple-choice paper. */
enum class ExerciseKind { QUIZ, MCQ }

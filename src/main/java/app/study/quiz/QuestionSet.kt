package app.study.quiz

/** A chapter's saved multiple-choice questions. */
data class QuestionSet(val title: String, val kind: ExerciseKind, val questions: List<Question>)

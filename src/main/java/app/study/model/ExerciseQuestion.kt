package app.study.model

/** One exercise question with its answer. */
data class ExerciseQuestion(val question: String, val answer: String)

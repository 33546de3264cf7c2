package app.study.model

/** A group of related exercise questions, tagged by kind. */
data class ExerciseSection(val kind: String, val heading: String, val questions: List<ExerciseQuestion>)

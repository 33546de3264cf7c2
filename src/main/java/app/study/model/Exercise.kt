package app.study.model

/** A chapter exercise made of grouped sections of questions. */
data class Exercise(val title: String, val sections: List<ExerciseSection>)

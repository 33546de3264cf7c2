package app.ui

import app.study.model.ExerciseSection

/** The kinds of exercise section SectionItem tells apart, named by the section's kind. */
enum class ExerciseType { TRUE_FALSE, FILL_BLANK, SHORT_ANSWER }

/** The section's kind as an [ExerciseType]; null for any other kind. */
val ExerciseSection.type: ExerciseType?
    get() = ExerciseType.entries.firstOrNull { it.name.equals(kind, ignoreCase = true) }

package app.ui

import app.study.model.Exercise

/** A written exercise. */
data class Written(
    val exercise: Exercise,
) : ExerciseItem, ExportSource

package app.progress

/** A learner's spaced-repetition record for one card. */
data class ChapterProgress(
    val intervalDays: Int,
    val dueAtMs: Long,
    val knownCount: Int,
    val reviseCount: Int,
    val lastStudied: String?,
)

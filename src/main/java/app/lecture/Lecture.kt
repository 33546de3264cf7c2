package app.lecture

/** A saved Live Lecture: its transcript, class and subject, languages, length and times. */
data class Lecture(
    val id: String,
    val title: String,
    val text: String,
    val className: String,
    val subject: String,
    val lang: String,
    val langs: List<String>,
    val durationMs: Long,
    val createdAt: Long,
    val updatedAt: Long,
    val usedAt: Long,
) {
    /** The key the saved list sorts by, newest first (ExamSortOrder kind 3): the last change. */
    @JvmField
    val index: Long = updatedAt
}

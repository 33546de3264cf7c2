package app.exam

/**
 * A null scored means the section is not scored yet, and ExamScore.allScored is then false.
 */
data class SectionScore(
    val name: String,
    val heading: String,
    val skill: String,
    val outOf: Int,
    val scored: Int?,
) {
    /** The marks given, or null before marking; the marking screen's name for [scored]. */
    val mark: Int? get() = scored
}

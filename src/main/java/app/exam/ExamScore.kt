package app.exam

import kotlin.math.roundToInt

/**
 * Result of scoring a mock.
 */
data class ExamScore(
    val total: Int,
    val outOf: Int,
    /** Percentage score. */
    val pct: Double,
    val grade: ExamGrade,
    val sections: List<SectionScore>,
    val skills: List<SkillScore>,
) {
    /**
     * False when there are no sections; true only if every section has a non-null score.
     */
    val allScored: Boolean get() = sections.isNotEmpty() && sections.all { it.scored != null }

    /** The percentage rounded to a whole number, as the marking header shows it. */
    val percent: Int get() = pct.roundToInt()

    /** Whether every section has its marks; the marking screen's name for [allScored]. */
    fun isFullyMarked(): Boolean = allScored
}

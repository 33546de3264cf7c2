package app.exam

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
}

/*
 * Holds one skill's label, marks scored and marks possible, as listed in ExamScore's skills.
 */
package app.exam

data class SkillScore(
    val skill: String,
    val label: String,
    val scored: Int,
    val outOf: Int,
)

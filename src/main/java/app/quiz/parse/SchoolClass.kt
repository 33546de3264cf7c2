package app.quiz.parse

/**
 * A school class: its color, creation time, medium, and the medium and target set per subject.
 */
data class SchoolClass(
    val name: String,
    val color: String?,
    val createdAt: Long,
    val medium: String,
    val subjectMediums: Map<String, String>,
    val subjectTargets: Map<String, String>
)

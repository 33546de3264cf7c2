package app.quiz.parse

/**
 * One student profile: grade, class memberships, whether it is a solo profile, and the
 * study streak with the date it was last extended.
 */
data class Student(
    @JvmField
    val id: String,
    val name: String,
    val grade: String,
    val classNames: List<String>,
    val isSolo: Boolean = false,
    val streak: Int = 0,
    val lastStudyDate: String? = null,
    val createdAt: Long = 0L
) {
    /**
     * Every label this student studies: their grade plus each class name, trimmed, with
     * blank entries and duplicates left out.
     */
    fun collectLabels(): Set<String> = buildSet {
        // The grade is added first, so it leads the set's iteration order.
        grade.trim().takeIf { it.isNotEmpty() }?.let { add(it) }
        // Trimming comes before de-duplication, so " 7B" and "7B" count once.
        classNames.forEach { s -> s.trim().takeIf { it.isNotEmpty() }?.let { add(it) } }
    }

    /** The classes, as search and the roster call them. */
    fun classNames(): List<String> = classNames

    /** The document keeps no archive flag, so no learner is archived. */
    val archived: Boolean get() = false
}

/*
 * Stores one planned study session for a student on a date, with its done state and timestamps.
 */
package app.plan

data class PlanSession(
    @JvmField
    val id: String,
    val studentId: String,
    val date: String,
    val className: String,
    val subject: String,
    val chapter: String,
    val activity: String,
    val minutes: Int,
    val why: String,
    val source: String,
    val done: Boolean,
    val doneAt: Long?,
    val createdAt: Long,
    val updatedAt: Long,
) {
    /**
     * Matches activity against the keys in ActivityType.all; an unknown key gives null.
     */
    fun findActivity(): ActivityType? = ActivityType.all.firstOrNull { it.key == activity }
}

/*
 * Snapshot of one import job's status, task counts, credits, chapters and tasks, with an activity
 * check derived from the status alone.
 */
package app.importer

data class ImportJob(
    val id: Long,
    val name: String,
    val className: String,
    val subject: String,
    val status: JobStatus,
    val totalTasks: Int,
    val completedTasks: Int,
    val failedTasks: Int,
    val creditsUsed: Int,
    val chapters: List<String>,
    val tasks: List<ImportTask>,
    val error: String? = null,
) {
    /**
     * Any status other than COMPLETED, FAILED or CANCELLED counts as active.
     */
    val isActive: Boolean
        get() = status != JobStatus.COMPLETED &&
            status != JobStatus.FAILED &&
            status != JobStatus.CANCELLED

    /** The job list's name for [isActive]. */
    fun isRunning(): Boolean = isActive
}

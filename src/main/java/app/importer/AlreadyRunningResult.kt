/*
 * Import result for a job already running, with its optional id.
 */
package app.importer

data class AlreadyRunningResult(val existingJobId: Long?, val message: String) : ImportResult {
    override fun toString(): String = "AlreadyRunning(existingJobId=$existingJobId, message=$message)"
}

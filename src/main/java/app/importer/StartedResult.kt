/*
 * Import result for a started import, carrying its job when known.
 */
package app.importer

data class StartedResult(val job: ImportJob?) : ImportResult {
    override fun toString(): String = "Started(job=$job)"
}

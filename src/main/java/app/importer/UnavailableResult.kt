/*
 * Import result for an unavailable outcome, with a detail string.
 */
package app.importer

data class UnavailableResult(val detail: String) : ImportResult {
    override fun toString(): String = "Unavailable(detail=$detail)"
}

/*
 * Import result for a refusal, carrying its code and message.
 */
package app.importer

data class RefusedResult(val code: String, val message: String) : ImportResult {
    override fun toString(): String = "Refused(code=$code, message=$message)"
}

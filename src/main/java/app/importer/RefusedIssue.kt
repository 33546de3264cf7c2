/*
 * Request issue carrying a refusal code and its message.
 */
package app.importer

data class RefusedIssue(val code: String, override val message: String) : RequestIssue {
    override fun toString(): String = "Refused(code=$code, message=$message)"
}

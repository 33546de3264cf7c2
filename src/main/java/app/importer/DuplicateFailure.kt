/*
 * Import issue for a photo whose name is already attached.
 */
package app.importer

data class DuplicateFailure(val name: String) : ImportIssue {
    override val message = "$name is already attached."

    override fun toString(): String = "Duplicate(name=$name)"
}

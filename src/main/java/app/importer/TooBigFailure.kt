/*
 * Import issue for an oversized photo, and formatSize renders its limit as 25 MB.
 */
package app.importer

data class TooBigFailure(val name: String, val sizeBytes: Long) : ImportIssue {
    override val message = "$name is ${formatSize(sizeBytes)} — photos have to be under ${formatSize(26214400L)} each."

    override fun toString(): String = "TooBig(name=$name, sizeBytes=$sizeBytes)"
}

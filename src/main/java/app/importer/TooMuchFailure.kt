/*
 * Import issue for a photo that would push the upload past 120 MB.
 */
package app.importer

data class TooMuchFailure(val name: String) : ImportIssue {
    override val message =
        "Adding $name would make this more than ${formatSize(125829120L)} to send. " +
            "Send what you have and start another import."

    override fun toString(): String = "TooMuch(name=$name)"
}

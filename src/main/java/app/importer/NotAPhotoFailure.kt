/*
 * Import issue naming a file that isn't a readable photo.
 */
package app.importer

data class NotAPhotoFailure(val name: String) : ImportIssue {
    override val message = "$name doesn't look like a photo we can read."

    override fun toString(): String = "NotAPhoto(name=$name)"
}

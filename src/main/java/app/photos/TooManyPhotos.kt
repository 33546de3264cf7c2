package app.photos

import app.importer.ImportIssue

/** A picked photo past the 20 one import takes. */
object TooManyPhotos : ImportIssue {
    override val message = "An import takes up to 20 photos. Send these and start another import for the rest."
}

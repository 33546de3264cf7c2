/*
 * Works as a one-argument function whose meaning depends on `kind`. With kind 0 it treats `items`
 * as picked photos and returns an updated import sheet. The sheet keeps every photo that passed
 * the checks and carries a notice that summarises the rejects. With any other kind it turns a
 * matched exam pair into a short HTML fragment, and `items` then serves as the list of answer
 * options whose position gives the letter.
 */
package app.ui

import app.ui2.Html
import app.exam.ExamPair
import app.importer.DuplicateFailure as DuplicatePhoto
import app.importer.ImportPhoto
import app.photos.PhotoChecks
import app.importer.ImportIssue as PhotoRejection
import app.importer.TooBigFailure as PhotoTooLarge
import app.importer.TooMuchFailure as PhotosOverTotal
import app.photos.TooManyPhotos
import app.importer.NotAPhotoFailure as UnsupportedPhoto

/** Adds picked photos to an import sheet, skipping those that fail the checks, or writes a matched pair as HTML. */
class PhotoPickerFunction(
    val kind: Int,
    val items: List<Any?>,
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? = when (kind) {
        0 -> {
            val s = value as ImportSheet
            val skipped = java.util.ArrayList<String>()
            // The list starts with the photos already on the sheet and grows as each pick is
            // accepted, so a batch is checked against its own earlier picks as well.
            var kept = s.photos
            var overall: String? = null
            for (raw in items) {
                val photo = raw as ImportPhoto
                // Duplicate, then count (20), type, single size (25 MB), total size (120 MB).
                val failure: PhotoRejection? = when {
                    kept.any { it.uri == photo.uri } -> DuplicatePhoto(PhotoChecks.label(photo))
                    kept.size >= 20 -> TooManyPhotos
                    photo.mimeType == null -> UnsupportedPhoto(PhotoChecks.label(photo))
                    photo.size > 25L * 1024 * 1024 -> PhotoTooLarge(PhotoChecks.label(photo), photo.size)
                    // The running total includes the new photo: with 100 MB kept, a 25 MB photo
                    // passes the single-size test, because 25 MB is not over 25 MB, but fails here
                    // at 125 MB.
                    kept.sumOf { it.size } + photo.size > 120L * 1024 * 1024 -> PhotosOverTotal(PhotoChecks.label(photo))
                    else -> null
                }
                if (failure == null) kept = kept + photo else skipped.add(failure.message)
            }
            val named = skipped.firstOrNull()
            // If one photo is skipped, the notice is that photo's message; if three are skipped,
            // it is the first message followed by " (2 more couldn't be added.)". If nothing is
            // skipped, the notice stays null, which clears any earlier notice.
            overall = if (named != null) when {
                skipped.size > 1 -> named + " (" + (skipped.size - 1) + " more couldn't be added.)"
                else -> named
            } else overall
            s.copy(
                photos = kept,
                notice = overall
            )
        }

        else -> {
            val pair = value as ExamPair
            val left = Html.escape(pair.left)
            // The left side is HTML-escaped; the letter comes from where the right side sits in
            // the option list, so equal options resolve to the first match.
            left + " -> <b>" + Html.letter(items.indexOf(pair.right)) + "</b>"
        }
    }
}

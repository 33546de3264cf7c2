/*
 * Gathers the text, class, subject hint, chosen kinds and photos of one import and turns them into
 * ordered form parts.
 */
package app.importer

data class ImportRequest(
    val text: String,
    val className: String,
    val subjectHint: String,
    val kinds: Set<String>? = null,
    val photos: List<ImportPhoto>,
) {
    /** The form parts in order; photos are referenced by [ImportPhoto.ref]. */
    fun toPayload(): List<ImportPart> = buildList {
        add(TextPart("text", text.trim()))
        add(TextPart("class_name", className.trim()))
        if (subjectHint.trim().isNotEmpty()) add(TextPart("subject_hint", subjectHint.trim()))
        // Kinds follow ContentKind declaration order, not the set's order, and keys that match no
        // entry are dropped.
        if (kinds != null && !kinds.containsAll(ContentKind.KEYS)) {
            // Only sent when not every kind is selected.
            val chosen = ContentKind.entries.filter { it.key in kinds }
            add(TextPart("kinds", chosen.joinToString(",") { it.key }))
        }
        // Names count from one, so the second photo becomes photo-2 with its format's extension,
        // and an undetected format falls back to JPEG for both the extension and the type.
        photos.forEachIndexed { i, photo ->
            val format = photo.detectFormat() ?: ImageFormat.JPEG
            add(ScreenshotFile("photo-${i + 1}.${format.extension}", (photo.detectFormat() ?: ImageFormat.JPEG).mimeType, photo.ref))
        }
    }
}

package app.ui

import app.importer.ContentKind
import app.importer.ImportPhoto

/** State of the import sheet. */
data class ImportSheet(
    val text: String = "",
    val classes: List<String>,
    val className: String,
    val subjectHint: String,
    val kinds: Set<String> = ContentKind.KEYS,
    val showKinds: Boolean = false,
    val photos: List<ImportPhoto> = emptyList(),
    val sending: Boolean = false,
    val notice: String? = null,
) {
    /** Whether every content kind is selected. */
    val hasAllKinds: Boolean get() = kinds.containsAll(ContentKind.KEYS)

    /** The photo rows lock their Remove while the sheet is sending. */
    val busy: Boolean get() = sending

}

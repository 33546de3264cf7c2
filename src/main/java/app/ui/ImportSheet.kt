package app.ui

import app.importer.ContentKind

/** State of the import sheet. */
data class ImportSheet(
    val text: String = "",
    val classes: List<String>,
    val className: String,
    val subjectHint: String,
    val kinds: Set<ContentKind> = ContentKind.all,
    val showKinds: Boolean = false,
    val photos: List<Any> = emptyList(),
    val sending: Boolean = false,
    val notice: String? = null,
) {
    /** Whether every content kind is selected. */
    val hasAllKinds: Boolean get() = kinds.containsAll(ContentKind.all)

}

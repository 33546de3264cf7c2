package app.ui

/**
 * In-memory UI state for an open reading-mode chapter.
 */
internal data class ReadingUi(
    val chapter: String,
    val doc: ExamItem,
    val revealed: Set<String>,
) {
    /** A short title for the open document. */
    fun label(): String = when (doc) {
        is NoteItem -> "Chapter note"
        is ShortNotes -> doc.notes.title
        is CardHolder -> doc.card.id
        is WrittenAnswer -> doc.source.title
        is SheetItem -> "Worksheet"
        is MapsState -> doc.maps.firstOrNull()?.title ?: "Mind maps"
    }
}

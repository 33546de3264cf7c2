package app.ui

import app.feedback.FeedbackDraft
import app.mindmap.MindMap

/**
 * In-memory UI state for an open reading-mode chapter.
 */
data class ReadingUi(
    val chapter: String,
    val doc: ExamItem,
    val revealed: Set<String>,
) {
    /** A short title for the open document. */
    fun label(): String = when (doc) {
        is NoteItem -> "Chapter note"
        is ShortNotes -> doc.notes.title
        is CardHolder -> doc.card.title
        is WrittenAnswer -> doc.exercise.title
        is SheetItem -> "Worksheet"
        is MapsState -> (doc.maps.firstOrNull() as? MindMap)?.title ?: "Mind maps"
        else -> "Reading"
    }

    /** The report of the open document, for the ⚑ button: its kind, title and chapter. */
    fun flag(): FeedbackDraft = FeedbackDraft(
        when (doc) {
            is SheetItem -> FeedbackDraft.Kind.WORKSHEET
            is WrittenAnswer -> FeedbackDraft.Kind.OTHER
            else -> FeedbackDraft.Kind.NOTES
        },
        label(),
        chapter,
        null,
    )
}

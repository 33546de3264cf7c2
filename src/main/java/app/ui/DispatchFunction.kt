package app.ui

import app.quiz.parse.StudyLookups
import app.quiz.parse.StudyLookups.findNotesFor
import app.quiz.parse.StudyLookups.findWorksheet

/**
 * Screen reducer chosen by kind, over the whole screen state: kinds 3 to 9 open a reading document
 * of the open chapter (3 short notes, 4 exercise, 5 note, 7 study card, 8 worksheet, 9 mind maps),
 * 6 and 10 dismiss the error line and the notice.
 */
internal class DispatchFunction(private val kind: Int) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        val ui = p1 as ContentUi
        return when (kind) {
            6 -> ui.copy(errorText = null)
            10 -> ui.copy(notice = null)
            else -> {
                // Nothing opens without an open chapter, or when it has no such document.
                val chapter = ui.chapter ?: return ui
                val ref = chapter.toLink()
                val state = ui.state
                val doc: ExamItem? = when (kind) {
                    3 -> StudyLookups.find(state.shortNotes, "shortNotes", ref)?.let { ShortNotes(it) }
                    4 -> StudyLookups.find(state.exercises, "savedExercises", ref)?.let { Written(it) }
                    5 -> StudyLookups.findChapterNotes(state, ref)?.let { Note(it) }
                    7 -> StudyLookups.find(state.studyCards, "studyCards", ref)?.let { CardHolder(it) }
                    8 -> state.findWorksheet(ref)?.let { Sheet(it) }
                    else -> state.findNotesFor(ref).takeIf { it.isNotEmpty() }?.let { MapsState(ArrayList(it)) }
                }
                if (doc == null) ui.copy(notice = "This chapter doesn't have that yet — Fill missing can write it.")
                else ui.copy(reading = ReadingUi(chapter.title, doc, emptySet()))
            }
        }
    }
}
